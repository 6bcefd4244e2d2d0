/*
 * Mod entry point that wires registries, listeners and config into Forge when the mod class is
 * constructed. The constructor attaches the entity, item and sound deferred registers to the mod
 * event bus. It then subscribes BossSpawnEventHandler methods to the mod bus for config load and
 * reload, and to the Forge bus for server, tick, dragon and player events, and hooks command
 * registration. The nested client-only subscriber registers the boss renderer, its model layers
 * and the config screen factory.
 */
package com.lanvinor.evil_companion;

import com.mojang.logging.LogUtils;
import com.lanvinor.evil_companion.client.ModModelLayers;
import com.lanvinor.evil_companion.client.PlayerBossRenderer;
import com.lanvinor.evil_companion.commands.EvilCompanionCommands;
import com.lanvinor.evil_companion.entity.ModEntities;
import com.lanvinor.evil_companion.events.BossSpawnEventHandler;
import com.lanvinor.evil_companion.item.ModItems;
import com.lanvinor.evil_companion.sound.ModSounds;

import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Evil Companion Mod - Main Entry Point
 */
@Mod(EvilCompanion.MODID)
public final class EvilCompanion {
    public static final String MODID = "evil_companion";

    private static final Logger LOGGER = LogUtils.getLogger();

    // Registries / deferred helpers ---------------------------------------------------------
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    /**
     * All wiring happens in the constructor because deferred registers must be attached to the mod
     * bus during mod construction, before the registry events fire.
     */
    public EvilCompanion() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Core registries
        ModEntities.ENTITY_TYPES.register(modBus);
        ITEMS.register(modBus);
        
        // Register custom items
        ModItems.register();
        
        // Register sound events
        ModSounds.SOUND_EVENTS.register(modBus);

        // Mod bus listeners
        modBus.addListener(this::commonSetup);
        // Config load and reload events are fired on the mod bus, so these two handlers go here
        // rather than on the Forge bus with the world-event handlers below.
        modBus.addListener(BossSpawnEventHandler::onModConfigLoaded);
        modBus.addListener(BossSpawnEventHandler::onModConfigReloaded);

        // Forge bus listeners for world events
        MinecraftForge.EVENT_BUS.addListener(BossSpawnEventHandler::onServerAboutToStart);
        // These Forge-bus handlers cover the server from about-to-start to stopping, with ticks,
        // dragon defeat and player login and logout in between.
        MinecraftForge.EVENT_BUS.addListener(BossSpawnEventHandler::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(BossSpawnEventHandler::onDragonDefeated);
        MinecraftForge.EVENT_BUS.addListener(BossSpawnEventHandler::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(BossSpawnEventHandler::onPlayerLoggedOut);
        MinecraftForge.EVENT_BUS.addListener(BossSpawnEventHandler::onServerStopping);
        
        // Register commands
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> {
            // This lambda runs each time RegisterCommandsEvent fires, handing that event's
            // dispatcher to EvilCompanionCommands.
            EvilCompanionCommands.register(event.getDispatcher());
        });

        // Config
        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON,
                EvilCompanionConfig.SPEC, "evil_companion-common.toml");
    }

    /**
     * Runs once during common setup and only logs a message.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Evil Companion mod initialized - Your mischievous companion awaits!");
    }

    /**
     * value = Dist.CLIENT keeps this subscriber from loading on a dedicated server, where the
     * renderer and screen classes cannot be used.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientOnlyEvents {
        private ClientOnlyEvents() {}

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Binds the PLAYER_BOSS entity type to PlayerBossRenderer; get() works here because
            // entity registration has finished before renderers are registered.
            event.registerEntityRenderer(ModEntities.PLAYER_BOSS.get(), PlayerBossRenderer::new);
        }
        
        @SubscribeEvent
        public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
            ModModelLayers.register(event);
        }
        
        /**
         * Registers the config screen factory on the client side.
         * This adds a "Config" button in the Mods menu for quick access.
         */
        @SubscribeEvent
        public static void onClientLoad(final FMLClientSetupEvent event) {
            // enqueueWork defers the factory registration to the main thread instead of running it
            // inside the parallel setup phase.
            event.enqueueWork(EvilCompanionConfigScreen::register);
        }
    }
}
