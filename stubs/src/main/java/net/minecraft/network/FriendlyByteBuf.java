// Plain stand-in for Minecraft's FriendlyByteBuf: the mod's packet fields over a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf buffer;

    public FriendlyByteBuf(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        buffer.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buffer.readBoolean();
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); } // writeEnum

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; } // readEnum

    public FriendlyByteBuf m_130070_(String value) { // writeUtf
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        buffer.writeBytes(bytes);
        return this;
    }

    /**
     * No length limit is checked here; Minecraft's readUtf refuses strings longer than 32767
     * characters.
     */
    public String m_130277_() { // readUtf
        int length = m_130242_();
        String value = buffer.toString(buffer.readerIndex(), length, StandardCharsets.UTF_8);
        buffer.skipBytes(length);
        return value;
    }

    public FriendlyByteBuf m_130130_(int value) { // writeVarInt
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return this;
    }

    public int m_130242_() { // readVarInt
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalArgumentException("VarInt too big");
            }
            byte next = buffer.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf m_130077_(UUID uuid) { // writeUUID
        buffer.writeLong(uuid.getMostSignificantBits());
        buffer.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() { return new UUID(buffer.readLong(), buffer.readLong()); } // readUUID

    /**
     * A plain binary form of text or key, arguments, colour, bold, font and siblings; Minecraft
     * writes components in its own serialized form instead, so the bytes differ.
     */
    public FriendlyByteBuf m_130083_(Component component) { // writeComponent
        MutableComponent text = component.m_6881_();
        writeBoolean(text.text() != null);
        m_130070_(text.text() != null ? text.text() : text.key());
        Object[] args = text.args();
        m_130130_(args.length);
        for (Object arg : args) {
            writeBoolean(arg instanceof Component);
            if (arg instanceof Component argument) {
                m_130083_(argument);
            } else {
                m_130070_(String.valueOf(arg));
            }
        }
        Style style = text.m_7383_();
        m_130130_(style.color() == null ? -1 : style.color());
        m_130130_(style.bold() == null ? -1 : style.bold() ? 1 : 0);
        m_130070_(style.font() == null ? "" : style.font().toString());
        return m_236828_(text.siblings(), FriendlyByteBuf::m_130083_);
    }

    public Component m_130238_() { // readComponent
        boolean literal = readBoolean();
        String value = m_130277_();
        Object[] args = new Object[m_130242_()];
        for (int index = 0; index < args.length; index++) {
            args[index] = readBoolean() ? m_130238_() : m_130277_();
        }
        int color = m_130242_();
        int bold = m_130242_();
        String font = m_130277_();
        MutableComponent component = new MutableComponent(literal ? value : null, literal ? null : value, args)
                .m_6942_(new Style(color == -1 ? null : color, bold == -1 ? null : bold == 1,
                        font.isEmpty() ? null : ResourceLocation.m_135820_(font)));
        m_236838_(ArrayList::new, FriendlyByteBuf::m_130238_).forEach(component::m_7220_);
        return component;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); } // writeResourceLocation

    public ResourceLocation m_130281_() { // readResourceLocation
        String id = m_130277_();
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null) {
            throw new IllegalArgumentException("Invalid resource location: " + id);
        }
        return location;
    }

    /**
     * Three separate ints here, where Minecraft packs the position into one long, so the byte
     * layout differs.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) { // writeBlockPos
        buffer.writeInt(pos.m_123341_());
        buffer.writeInt(pos.m_123342_());
        buffer.writeInt(pos.m_123343_());
        return this;
    }

    public BlockPos m_130135_() { return new BlockPos(buffer.readInt(), buffer.readInt(), buffer.readInt()); } // readBlockPos

    public <T> FriendlyByteBuf m_236828_(Collection<T> values, BiConsumer<FriendlyByteBuf, T> writer) { // writeCollection
        m_130130_(values.size());
        values.forEach(value -> writer.accept(this, value));
        return this;
    }

    public <T, C extends Collection<T>> C m_236838_(IntFunction<C> factory, Function<FriendlyByteBuf, T> reader) { // readCollection
        int size = m_130242_();
        C values = factory.apply(size);
        for (int index = 0; index < size; index++) {
            values.add(reader.apply(this));
        }
        return values;
    }
}
