// Stand-in for FML's ModLoadingContext: holds the extension points a mod registers, such as its config screen.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new ConcurrentHashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** The extension registered for point, freshly supplied. */
    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        Supplier<?> extension = extensionPoints.get(point);
        return extension == null ? Optional.empty() : Optional.of(point.cast(extension.get()));
    }
}
