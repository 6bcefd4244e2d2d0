// Stand-in for Forge's IEventBus, handing each call on to a NeoForged bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;
import net.neoforged.bus.api.BusBuilder;

public interface IEventBus {
    /** Adds a listener; the event type is read from the lambda or method reference. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Adds every static @SubscribeEvent method of the given class. */
    void register(Class<?> subscriber);

    <T extends Event> T post(T event);

    static IEventBus create() {
        net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();
        return new IEventBus() {
            @Override
            public <T extends Event> void addListener(Consumer<T> listener) {
                bus.addListener(listener);
            }

            @Override
            public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
                bus.addListener(eventType, listener);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void register(Class<?> subscriber) {
                // Takes only a class and its static one-Event-parameter methods, skipping other
                // annotated ones silently; Forge's register also accepts an instance and rejects a
                // malformed listener.
                for (Method method : subscriber.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())
                            || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                        continue;
                    }
                    method.setAccessible(true);
                    bus.addListener((Class<Event>) method.getParameterTypes()[0], event -> {
                        try {
                            method.invoke(null, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("Listener " + method + " failed", e.getCause() != null ? e.getCause() : e);
                        }
                    });
                }
            }

            @Override
            public <T extends Event> T post(T event) {
                // Returns the event; Forge's post returns whether it was cancelled.
                return bus.post(event);
            }
        };
    }
}
