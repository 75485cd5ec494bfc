// Plain stand-in for Minecraft's IntArrayTag: an array of ints.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntArrayTag implements Tag {
    final int[] values;

    public IntArrayTag(int[] values) {
        // Copies the array; Minecraft's IntArrayTag keeps the caller's array.
        this.values = values.clone();
    }

    public int[] m_128648_() { return values.clone(); } // getAsIntArray

    public byte m_7060_() { return 11; } // getId

    public void write(DataOutput output) throws IOException {
        output.writeInt(values.length);
        for (int value : values) {
            output.writeInt(value);
        }
    }
}
