// Plain stand-in for Minecraft's Tag: one NBT value with its type id, written in a plain binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte m_7060_(); // getId

    void write(DataOutput output) throws IOException;

    static Tag read(byte id, DataInput input) throws IOException {
        return switch (id) {
            case 1 -> new ByteTag(input.readByte());
            case 3 -> new IntTag(input.readInt());
            case 8 -> new StringTag(input.readUTF());
            case 9 -> ListTag.read(input);
            case 10 -> CompoundTag.read(input);
            case 11 -> {
                int[] values = new int[input.readInt()];
                for (int index = 0; index < values.length; index++) {
                    values[index] = input.readInt();
                }
                yield new IntArrayTag(values);
            }
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
