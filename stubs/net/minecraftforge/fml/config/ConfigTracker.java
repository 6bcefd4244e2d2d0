// Stand-in for FML's config tracking: loads each registered config from the config folder and reloads it when its file changes.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.file.FileWatcher;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigTracker {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTracker.class);
    /** Keyed by file name, so a mod constructed again replaces its earlier registration. */
    private static final Map<String, ModConfig> CONFIGS = new LinkedHashMap<>();
    private static final List<CommentedFileConfig> OPEN_FILES = new ArrayList<>();
    private static FileWatcher watcher;

    private ConfigTracker() {
    }

    public static synchronized void register(ModConfig config) {
        CONFIGS.put(config.getFileName(), config);
    }

    /**
     * For each registered config: reads config/<file> (written with defaults and comments when
     * missing), corrects it, posts ModConfigEvent.Loading, then watches the file and on each change
     * reads and corrects it again and posts ModConfigEvent.Reloading.
     */
    public static synchronized void loadConfigs(IEventBus modBus) {
        unloadConfigs();
        watcher = new FileWatcher(e -> LOGGER.error("Config file watching failed", e));
        for (ModConfig modConfig : CONFIGS.values()) {
            Path file = FMLPaths.CONFIGDIR.get().resolve(modConfig.getFileName());
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync().preserveInsertionOrder().onFileNotFound(FileNotFoundAction.CREATE_EMPTY).build();
            OPEN_FILES.add(data);
            String[] lastSeen = {read(modConfig, data)};
            LOGGER.info("Loaded config {}", file);
            modBus.post(new ModConfigEvent.Loading(modConfig));
            watcher.addWatchFuture(file, () -> {
                // Our own write-back of a corrected file also fires the watch: same text, no reload.
                if (!readText(file).equals(lastSeen[0])) {
                    lastSeen[0] = read(modConfig, data);
                    LOGGER.info("Reloaded config {}", file);
                    modBus.post(new ModConfigEvent.Reloading(modConfig));
                }
            }).join();
        }
    }

    /** Stops watching and closes the files; the values last loaded stay readable. */
    public static synchronized void unloadConfigs() {
        if (watcher != null) {
            watcher.stop();
            watcher = null;
        }
        OPEN_FILES.forEach(CommentedFileConfig::close);
        OPEN_FILES.clear();
    }

    /**
     * Loads, corrects (writing back if needed) and applies the file; returns the text read before
     * loading, or the corrected text written back. A later edit is then never taken as already
     * seen: at worst an edit made during the load is read twice.
     */
    private static String read(ModConfig modConfig, CommentedFileConfig data) {
        String text = Files.exists(data.getNioPath()) ? readText(data.getNioPath()) : "";
        data.load();
        if (modConfig.getSpec().correct(data)) {
            data.save();
            text = readText(data.getNioPath());
        }
        modConfig.getSpec().acceptConfig(data);
        return text;
    }

    private static String readText(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
