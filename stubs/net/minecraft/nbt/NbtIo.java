// Stand-in for Minecraft's NbtIo: reads and writes gzipped NBT files.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        // Creates folders and writes via a .tmp file moved into place, unlike Minecraft's NbtIo,
        // which writes the file directly.
        Files.createDirectories(file.toAbsolutePath().getParent());
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        try (OutputStream raw = Files.newOutputStream(temp);
             DataOutputStream out = new DataOutputStream(new GZIPOutputStream(raw))) {
            tag.write(out);
        }
        Files.move(temp, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (InputStream raw = Files.newInputStream(file);
             DataInputStream in = new DataInputStream(new GZIPInputStream(raw))) {
            // Expects no root type byte or name, unlike Minecraft's files, which begin with both.
            return readCompound(in);
        }
    }

    private static CompoundTag readCompound(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        byte type;
        while ((type = in.readByte()) != Tag.TAG_END) {
            String key = in.readUTF();
            tag.m_128365_(key, read(type, in));
        }
        return tag;
    }

    private static Tag read(int type, DataInput in) throws IOException {
        return switch (type) {
            case Tag.TAG_BYTE -> new NumericTag(type, in.readByte());
            case Tag.TAG_SHORT -> new NumericTag(type, in.readShort());
            case Tag.TAG_INT -> new NumericTag(type, in.readInt());
            case Tag.TAG_LONG -> new NumericTag(type, in.readLong());
            case Tag.TAG_FLOAT -> new NumericTag(type, in.readFloat());
            case Tag.TAG_DOUBLE -> new NumericTag(type, in.readDouble());
            case Tag.TAG_STRING -> StringTag.m_129297_(in.readUTF());
            case Tag.TAG_COMPOUND -> readCompound(in);
            case Tag.TAG_INT_ARRAY -> {
                int[] data = new int[in.readInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = in.readInt();
                }
                yield new IntArrayTag(data);
            }
            case Tag.TAG_LIST -> {
                int elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(read(elementType, in));
                }
                yield list;
            }
            // Byte and long arrays fail here; Minecraft reads them.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
