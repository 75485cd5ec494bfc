// Plain stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Adds any tag type here; Minecraft's ListTag refuses mixed element types.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte m_7063_() { return isEmpty() ? 0 : get(0).m_7060_(); } // getElementType

    public byte m_7060_() { return 9; } // getId

    public void write(DataOutput output) throws IOException {
        output.writeByte(m_7063_());
        output.writeInt(size());
        for (Tag tag : this) {
            tag.write(output);
        }
    }

    static ListTag read(DataInput input) throws IOException {
        byte type = input.readByte();
        ListTag list = new ListTag();
        for (int count = input.readInt(); count > 0; count--) {
            list.add(Tag.read(type, input));
        }
        return list;
    }
}
