// Plain stand-in for Minecraft's CompoundTag: named tags, with the typed getters and putters the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); } // putString
    public void m_128362_(String key, UUID value) { tags.put(key, NbtUtils.m_129226_(value)); } // putUUID
    public void m_128405_(String key, int value) { tags.put(key, new IntTag(value)); } // putInt
    public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); } // putIntArray
    public void m_128379_(String key, boolean value) { tags.put(key, new ByteTag((byte) (value ? 1 : 0))); } // putBoolean

    public Tag m_128365_(String key, Tag value) { // put
        return tags.put(key, value);
    }

    public String m_128461_(String key) { // getString
        return tags.get(key) instanceof StringTag tag ? tag.value() : "";
    }

    public int[] m_128465_(String key) { // getIntArray
        return tags.get(key) instanceof IntArrayTag tag ? tag.m_128648_() : new int[0];
    }

    public int m_128451_(String key) { // getInt
        Tag tag = tags.get(key);
        // Only int and byte tags are read here; Minecraft's getInt converts any numeric tag, such
        // as a short or long.
        return tag instanceof IntTag number ? number.value() : tag instanceof ByteTag small ? small.value() : 0;
    }

    public boolean m_128471_(String key) { // getBoolean
        return tags.get(key) instanceof ByteTag tag && tag.value() != 0;
    }

    public CompoundTag m_128469_(String key) { // getCompound
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) { // getList
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7063_() == type) ? list : new ListTag();
    }

    public boolean m_128403_(String key) { // hasUUID
        return tags.get(key) instanceof IntArrayTag tag && tag.values.length == 4;
    }

    public UUID m_128342_(String key) { // getUUID
        return NbtUtils.m_129233_(tags.get(key));
    }

    /**
     * Exact type match only here; Minecraft's contains also accepts any numeric tag when asked for
     * type 99.
     */
    public boolean m_128425_(String key, int type) { // contains
        Tag tag = tags.get(key);
        return tag != null && tag.m_7060_() == type;
    }

    public void m_128473_(String key) { // remove
        tags.remove(key);
    }

    public byte m_7060_() { return 10; } // getId

    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            output.writeByte(entry.getValue().m_7060_());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(0);
    }

    static CompoundTag read(DataInput input) throws IOException {
        CompoundTag compound = new CompoundTag();
        for (byte type = input.readByte(); type != 0; type = input.readByte()) {
            String key = input.readUTF();
            compound.tags.put(key, Tag.read(type, input));
        }
        return compound;
    }
}
