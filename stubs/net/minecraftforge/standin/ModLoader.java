// Stand-in for Forge's mod loading: finds the @Mod class, builds its bus, constructs it and fires the loading events.
package net.minecraftforge.standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static IEventBus modBus;
    private static Dist dist;

    private ModLoader() {
    }

    /**
     * Loads the mods once per run, as Forge does before a server starts: constructs each @Mod class found through a
     * META-INF/mods.toml, registers its @Mod.EventBusSubscriber classes for this side, fires the registry and attribute
     * events, loads the configs from {@code <gameDir>/config} and fires the set-up events.
     */
    public static synchronized void load(Path gameDir, boolean client) {
        if (modBus != null) {
            return;
        }
        bootstrap();
        dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        FMLPaths.setGameDir(gameDir);
        modBus = IEventBus.create();
        FMLJavaModLoadingContext.setModEventBus(modBus);
        try {
            for (URL modsToml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                loadMod(modsToml);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // RegisterEvent is posted here only for items, entity types and sound events, in that
        // order, whereas Forge posts one for every registry, so a mod's handler for blocks or any
        // other registry never runs in this stub.
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        ConfigTracker.loadConfigs(modBus);
        modBus.post(new FMLCommonSetupEvent());
        if (client) {
            ClientSide.setup(modBus);
        }
    }

    /** Every vanilla registry filled before any mod looks. */
    private static void bootstrap() {
        List.of(Blocks.f_50016_, Items.AIR, Enchantments.f_44977_, EntityType.f_20501_, SoundEvents.f_11852_, MobEffects.f_19596_);
    }

    private static void loadMod(URL modsToml) throws IOException {
        String modId;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            // Only the first [[mods]] entry of each mods.toml is used, unlike Forge, which loads
            // every mod the file lists.
            modId = mods.get(0).get("modId");
        }
        String url = modsToml.toString();
        Path root = ClasspathResources.toPath(URI.create(url.substring(0, url.length() - "META-INF/mods.toml".length())));
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                try {
                    // Each class under the mod root is loaded, though not initialised, to read its
                    // annotations, and classes that fail to load are skipped; Forge finds @Mod and
                    // subscriber classes by scanning class files without loading them.
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    LOGGER.debug("Skipping {}: {}", name, e.toString());
                }
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                LOGGER.info("Constructing mod {} ({})", modId, type.getName());
                try {
                    type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to construct mod " + modId, e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && modId.equals(subscriber.modid()) && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
    }
}
