// Plain stand-in for Minecraft's ByteTag: one byte (booleans are stored as 0 or 1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements Tag {
    public byte m_7060_() { return 1; } // getId

    public void write(DataOutput output) throws IOException {
        output.writeByte(value);
    }
}
