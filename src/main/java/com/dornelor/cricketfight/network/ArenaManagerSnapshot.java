/*
 * Holds the server's view of the arena manager screen and serialises it: a list of arena
 * overviews, the selected arena name, an optional detail of one arena and a message.
 * ArenaSyncS2CPacket delegates its encoding to this record. Each nested record writes its own
 * fields in a fixed order that its own decode reads back. The outer encode and decode pass these
 * writers and readers to the buffer's m_236828_ and m_236838_ calls as per-element functions.
 */
package com.dornelor.cricketfight.network;

import com.dornelor.cricketfight.arena.ArenaState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record ArenaManagerSnapshot(
        List<ArenaOverview> arenas,
        String selectedArena,
        ArenaDetail detail,
        Component message
) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_236828_(arenas, (buf, arena) -> arena.encode(buf));
        buffer.m_130070_(selectedArena);
        // A boolean flag comes before the optional detail so that decode knows whether to read
        // one. A null detail writes only the false flag.
        buffer.writeBoolean(detail != null);
        if (detail != null) {
            detail.encode(buffer);
        }
        buffer.m_130083_(message);
    }

    public static ArenaManagerSnapshot decode(FriendlyByteBuf buffer) {
        List<ArenaOverview> arenas = buffer.m_236838_(ArrayList::new, ArenaOverview::decode);
        String selectedArena = buffer.m_130277_();
        // This reads in the same order as encode. When the flag is false, detail stays null.
        ArenaDetail detail = buffer.readBoolean() ? ArenaDetail.decode(buffer) : null;
        Component message = buffer.m_130238_();
        return new ArenaManagerSnapshot(arenas, selectedArena, detail, message);
    }

    /**
     * A summary row for one arena. Its encode and decode are private, so only the enclosing
     * snapshot serialises it.
     */
    public record ArenaOverview(String name, Component displayName, ArenaState state, ResourceLocation dimension) {
        private void encode(FriendlyByteBuf buffer) {
            buffer.m_130070_(name);
            buffer.m_130083_(displayName);
            buffer.m_130068_(state);
            buffer.m_130085_(dimension);
        }

        private static ArenaOverview decode(FriendlyByteBuf buffer) {
            return new ArenaOverview(
                    buffer.m_130277_(),
                    buffer.m_130238_(),
                    buffer.m_130066_(ArenaState.class),
                    buffer.m_130281_()
            );
        }
    }

    /**
     * The full state of one arena: its two corner positions, the red, available and blue entity
     * lists, and the red and blue totals. The totals are sent as their own numbers rather than
     * derived from the list sizes on decode.
     */
    public record ArenaDetail(
            String name,
            Component displayName,
            ArenaState state,
            BlockPos min,
            BlockPos max,
            List<EntityView> red,
            int redTotal,
            List<EntityView> available,
            List<EntityView> blue,
            int blueTotal
    ) {
        private void encode(FriendlyByteBuf buffer) {
            buffer.m_130070_(name);
            buffer.m_130083_(displayName);
            buffer.m_130068_(state);
            buffer.m_130064_(min);
            buffer.m_130064_(max);
            // decode mirrors the order red, redTotal, available, blue, blueTotal. Swapping any two
            // writes here without changing decode would misread every later field, including the
            // message after the detail.
            buffer.m_236828_(red, (buf, entity) -> entity.encode(buf));
            buffer.m_130130_(redTotal);
            buffer.m_236828_(available, (buf, entity) -> entity.encode(buf));
            buffer.m_236828_(blue, (buf, entity) -> entity.encode(buf));
            buffer.m_130130_(blueTotal);
        }

        private static ArenaDetail decode(FriendlyByteBuf buffer) {
            String name = buffer.m_130277_();
            Component displayName = buffer.m_130238_();
            ArenaState state = buffer.m_130066_(ArenaState.class);
            BlockPos min = buffer.m_130135_();
            BlockPos max = buffer.m_130135_();
            List<EntityView> red = buffer.m_236838_(ArrayList::new, EntityView::decode);
            int redTotal = buffer.m_130242_();
            List<EntityView> available = buffer.m_236838_(ArrayList::new, EntityView::decode);
            List<EntityView> blue = buffer.m_236838_(ArrayList::new, EntityView::decode);
            int blueTotal = buffer.m_130242_();
            return new ArenaDetail(name, displayName, state, min, max, red, redTotal, available, blue, blueTotal);
        }
    }

    /**
     * One entity row: a numeric id, a UUID, a display name, and the current and maximum health as
     * ints.
     */
    public record EntityView(int entityId, UUID uuid, Component name, int health, int maxHealth) {
        private void encode(FriendlyByteBuf buffer) {
            // Shifted by one so an id of -1 is written as 0.
            buffer.m_130130_(entityId + 1);
            buffer.m_130077_(uuid);
            buffer.m_130083_(name);
            buffer.m_130130_(health);
            buffer.m_130130_(maxHealth);
        }

        /**
         * This subtracts the one added in encode, so a written 0 comes back as -1 and a written 6
         * as 5. The other fields are read in encode's order.
         */
        private static EntityView decode(FriendlyByteBuf buffer) {
            return new EntityView(
                    buffer.m_130242_() - 1,
                    buffer.m_130259_(),
                    buffer.m_130238_(),
                    buffer.m_130242_(),
                    buffer.m_130242_()
            );
        }
    }
}
