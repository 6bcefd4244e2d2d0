// Stand-in for Forge's FMLCommonSetupEvent: posted on the mod bus once registries and configs are ready.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
