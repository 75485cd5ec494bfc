// Plain stand-in for Minecraft's StringTag: one string.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public byte m_7060_() { return 8; } // getId

    public void write(DataOutput output) throws IOException {
        output.writeUTF(value);
    }
}
