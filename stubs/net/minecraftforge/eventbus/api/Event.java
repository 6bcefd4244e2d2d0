// Stand-in for Forge's Event: every Forge event is a NeoForged bus event, so the served bus dispatches it.
package net.minecraftforge.eventbus.api;

public abstract class Event extends net.neoforged.bus.api.Event {
}
