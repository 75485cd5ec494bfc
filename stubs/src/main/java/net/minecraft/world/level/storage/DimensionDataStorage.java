// Plain stand-in for Minecraft's DimensionDataStorage: one SavedData per name, kept in <world>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) { // computeIfAbsent
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = folder.resolve(key + ".dat");
            if (!Files.exists(file)) {
                return create.get();
            }
            try (DataInputStream input = new DataInputStream(Files.newInputStream(file))) {
                return load.apply(((CompoundTag) Tag.read((byte) 10, input)).m_128469_("data"));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
    }

    public void save() {
        try {
            Files.createDirectories(folder);
            for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
                if (entry.getValue().m_77764_()) {
                    CompoundTag root = new CompoundTag();
                    root.m_128365_("data", entry.getValue().m_7176_(new CompoundTag()));
                    // Each file is written as plain uncompressed NBT with no DataVersion, whereas
                    // Minecraft gzips these files and stores a DataVersion.
                    try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(folder.resolve(entry.getKey() + ".dat")))) {
                        root.write(output);
                    }
                    entry.getValue().m_77760_(false);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
