// Plain stand-in for Minecraft's IntTag: one int.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
    public byte m_7060_() { return 3; } // getId

    public void write(DataOutput output) throws IOException {
        output.writeInt(value);
    }
}
