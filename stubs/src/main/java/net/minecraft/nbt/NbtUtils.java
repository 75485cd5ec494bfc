// Plain stand-in for Minecraft's NbtUtils: UUIDs as int arrays of four.
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static IntArrayTag m_129226_(UUID uuid) { // createUUID
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID m_129233_(Tag tag) { // loadUUID
        // No tag type check: other tags throw ClassCastException, not Minecraft's
        // IllegalArgumentException.
        int[] values = ((IntArrayTag) tag).values;
        if (values.length != 4) {
            throw new IllegalArgumentException("Expected a UUID of 4 ints, got " + values.length);
        }
        return new UUID((long) values[0] << 32 | values[1] & 0xFFFFFFFFL, (long) values[2] << 32 | values[3] & 0xFFFFFFFFL);
    }
}
