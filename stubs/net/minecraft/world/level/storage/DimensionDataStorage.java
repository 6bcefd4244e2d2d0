// Stand-in for Minecraft's DimensionDataStorage: saved data by name, read from and written to <world>/<dimension>/data.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** computeIfAbsent(loader, factory, name): loaded from its file the first time, else made new */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = dataFolder.resolve(key + ".dat");
            if (Files.exists(file)) {
                try {
                    return loader.apply(NbtIo.readCompressed(file).m_128469_("data"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return factory.get();
        });
    }

    /** Writes every data that changed since it was loaded or last saved. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                CompoundTag root = new CompoundTag();
                root.m_128365_("data", data.m_7176_(new CompoundTag()));
                try {
                    NbtIo.writeCompressed(root, dataFolder.resolve(name + ".dat"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                data.setDirty(false);
            }
        });
    }
}
