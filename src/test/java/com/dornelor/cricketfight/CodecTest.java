/*
 * Round-trips the two network payloads and the arena save format through their own encode/decode
 * and save/load methods, checking each field that must survive. The snapshot test writes into a
 * Netty-backed FriendlyByteBuf and reads straight back from the same buffer, so encode and decode
 * must agree on field order. The action test pins the 64-mob limit in both the constructor and
 * decode. The arena test checks a full save/load and how load works out the auto-name index, from
 * the name and the box size, when the saved tag lacks it.
 */
package com.dornelor.cricketfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dornelor.cricketfight.arena.Arena;
import com.dornelor.cricketfight.arena.ArenaState;
import com.dornelor.cricketfight.arena.ArenaTeam;
import com.dornelor.cricketfight.network.ArenaActionC2SPacket;
import com.dornelor.cricketfight.network.ArenaManagerSnapshot;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

class CodecTest {
    /**
     * Dimension given to every arena and overview built in these tests.
     */
    private static final ResourceLocation OVERWORLD = new ResourceLocation("minecraft", "overworld");

    @Test
    void snapshotSurvivesTheWire() {
        UUID uuid = UUID.randomUUID();
        // An entity id of -1 and a random UUID must both come back as written, so the negative id
        // needs an encoding that keeps its sign.
        ArenaManagerSnapshot.EntityView unloaded = new ArenaManagerSnapshot.EntityView(-1, uuid, Component.m_237113_("Cow"), 7, 10);
        // Negative corner coordinates, a one-entry first list with redTotal 1 and blueTotal 0, and
        // two empty lists check that signs, list contents and counts keep their places on the
        // wire.
        ArenaManagerSnapshot.ArenaDetail detail = new ArenaManagerSnapshot.ArenaDetail("pit", Component.m_237113_("pit"),
                ArenaState.RUNNING, new BlockPos(-1, 2, -3), new BlockPos(4, 5, 6), List.of(unloaded), 1, List.of(), List.of(), 0);
        // The overview name is a translatable key with argument 3, and the message joins two
        // translations under a gold style, so decoding must keep keys, arguments and style, not
        // just flat text.
        ArenaManagerSnapshot snapshot = new ArenaManagerSnapshot(List.of(new ArenaManagerSnapshot.ArenaOverview("pit",
                Component.m_237110_("screen.cricketfight.auto_arena_numbered", 3), ArenaState.FINISHED, OVERWORLD)), "pit", detail,
                Component.m_237115_("screen.cricketfight.error_prefix").m_7220_(Component.m_237110_("screen.cricketfight.error.team_full", 8))
                        .m_130940_(ChatFormatting.GOLD));
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        snapshot.encode(buffer);
        ArenaManagerSnapshot decoded = ArenaManagerSnapshot.decode(buffer);
        // getString resolves the decoded translation: the key plus argument 3 reads Auto Arena 3.
        assertEquals("Auto Arena 3", decoded.arenas().get(0).displayName().getString());
        assertEquals(ArenaState.FINISHED, decoded.arenas().get(0).state());
        // The error prefix and the team_full text with argument 8 join into one string.
        assertEquals("! A team holds at most 8 mobs.", decoded.message().getString());
        // GOLD must arrive as its RGB colour 0xFFAA00 on the message's style.
        assertEquals(0xFFAA00, decoded.message().m_7383_().color());
        assertEquals(new BlockPos(-1, 2, -3), decoded.detail().min());
        assertEquals(uuid, decoded.detail().red().get(0).uuid());
        assertEquals(-1, decoded.detail().red().get(0).entityId());
        // Red total 1 and blue total 0 are compared as one list, so a swap of the two fails.
        assertEquals(List.of(1, 0), List.of(decoded.detail().redTotal(), decoded.detail().blueTotal()));

        FriendlyByteBuf empty = new FriendlyByteBuf(Unpooled.buffer());
        // A null detail must encode and decode back to null, alongside an empty arena list, an
        // empty selection and an empty message.
        new ArenaManagerSnapshot(List.of(), "", null, Component.m_237119_()).encode(empty);
        assertNull(ArenaManagerSnapshot.decode(empty).detail());
    }

    @Test
    void actionsCarryAtMost64Mobs() {
        // 64 copies of one UUID: duplicates are accepted and count toward the limit, which 64
        // meets exactly.
        List<UUID> ids = Collections.nCopies(64, UUID.randomUUID());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        new ArenaActionC2SPacket(ArenaActionC2SPacket.Action.APPLY_EFFECT, "pit", ids, "minecraft:speed;2").encode(buffer);
        assertEquals(new ArenaActionC2SPacket(ArenaActionC2SPacket.Action.APPLY_EFFECT, "pit", ids, "minecraft:speed;2"),
                ArenaActionC2SPacket.decode(buffer));
        // 65 ids already fail in the constructor, before any encoding.
        assertThrows(IllegalArgumentException.class,
                () -> new ArenaActionC2SPacket(ArenaActionC2SPacket.Action.REMOVE, "pit", Collections.nCopies(65, UUID.randomUUID()), ""));
        FriendlyByteBuf tooMany = new FriendlyByteBuf(Unpooled.buffer());
        // A hand-built buffer holding REMOVE, "pit" and a count of 65 but no UUIDs: decode must
        // reject the count itself, since reading UUIDs from an empty rest would fail with a
        // different exception.
        tooMany.m_130068_(ArenaActionC2SPacket.Action.REMOVE).m_130070_("pit").m_130130_(65);
        assertThrows(IllegalArgumentException.class, () -> ArenaActionC2SPacket.decode(tooMany));
    }

    @Test
    void arenaSaveLoadsBackAndOldSavesGetTheirAutoNameIndex() {
        UUID owner = UUID.randomUUID();
        UUID fighter = UUID.randomUUID();
        // The corners are given max first, (30, 70, 30) then (0, 60, 0), with owner and index 4.
        Arena arena = new Arena("Auto Arena 4", OVERWORLD, new BlockPos(30, 70, 30), new BlockPos(0, 60, 0), owner, 4);
        arena.addFighter(ArenaTeam.BLUE, fighter);
        arena.finish("blue");
        Arena loaded = Arena.load(arena.save());
        // The loaded arena reports the corners sorted into min and max whatever order they were
        // given in.
        assertEquals(List.of(new BlockPos(0, 60, 0), new BlockPos(30, 70, 30)), List.of(loaded.min(), loaded.max()));
        assertEquals(List.of(ArenaState.FINISHED, "blue", ArenaTeam.BLUE, 4), List.of(loaded.state(), loaded.winner(), loaded.teamOf(fighter), loaded.autoNameIndex()));
        assertEquals(owner, loaded.owner());

        // Here x runs 0 to 30 (31 blocks), y 60 to 70 (11) and z 0 to 30 (31), the size of a
        // generated arena; with that size the name's trailing number becomes the index.
        assertEquals(4, legacy("Auto Arena 4", 30).autoNameIndex());
        // A name in another language ending in 2 also yields 2.
        assertEquals(2, legacy("自动擂台 2", 30).autoNameIndex());
        // An id-style name gives its number and also gets the display name Auto Arena 5.
        assertEquals(5, legacy("cricketfight_auto_5", 30).autoNameIndex());
        assertEquals("Auto Arena 5", legacy("cricketfight_auto_5", 30).displayName().getString());
        // A suffix that is not a number gives 0.
        assertEquals(0, legacy("cricketfight_auto_x", 30).autoNameIndex());
        // maxX 31 makes the box 32 blocks wide, so even a matching name gives 0.
        assertEquals(0, legacy("Auto Arena 4", 31).autoNameIndex());
        // A plain name with a number gives 0 and keeps its display name as written.
        assertEquals(0, legacy("arena 4", 30).autoNameIndex());
        assertEquals("arena 4", legacy("arena 4", 30).displayName().getString());

        CompoundTag broken = arena.save();
        // A two-value Min cannot hold a block position, so load throws IllegalArgumentException
        // instead of building an arena.
        broken.m_128385_("Min", new int[] {1, 2});
        assertThrows(IllegalArgumentException.class, () -> Arena.load(broken));
    }

    /**
     * Builds an arena with the four-argument constructor, saves it and strips AutoNameIndex, so
     * load has to derive the index itself.
     */
    private static Arena legacy(String name, int maxX) {
        CompoundTag tag = new Arena(name, OVERWORLD, new BlockPos(0, 60, 0), new BlockPos(maxX, 70, 30)).save();
        tag.m_128473_("AutoNameIndex");
        return Arena.load(tag);
    }
}
