/*
 * Models one fight arena. It holds a block box in a dimension, an optional owner, an optional
 * auto-name number, RED and BLUE fighter rosters, a state and a winner string. The constructor
 * sorts the two corners per axis, so min is never above max on any axis for every other method,
 * and it seeds both teams, WAITING and the no-winner marker. addFighter keeps a fighter on one
 * team at a time, and state changes clear the winner unless the arena is finished. save and load
 * round-trip all of this through NBT, and load rebuilds a missing auto-name number from legacy
 * names.
 */
package com.dornelor.cricketfight.arena;

import com.dornelor.cricketfight.service.ArenaManagerService;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public final class Arena {
    /**
     * Marker for "no winner". The constructor and setState write it, and load falls back to it.
     */
    private static final String NO_WINNER = "none";

    private final String name;
    private final ResourceLocation dimension;
    private final BlockPos min;
    private final BlockPos max;
    private final UUID owner;
    /**
     * Zero means a plain named arena, and a positive value switches displayName to the numbered
     * label. Negative input is clamped to zero.
     */
    private final int autoNameIndex;
    /**
     * Insertion-ordered sets, so iteration and saved rosters keep join order.
     */
    private final EnumMap<ArenaTeam, LinkedHashSet<UUID>> teams = new EnumMap<>(ArenaTeam.class);
    private ArenaState state;
    private String winner;

    public Arena(String name, ResourceLocation dimension, BlockPos first, BlockPos second) {
        this(name, dimension, first, second, null);
    }

    /**
     * A null owner means the arena is unowned, and isOwnedBy then matches nobody.
     */
    public Arena(String name, ResourceLocation dimension, BlockPos first, BlockPos second, UUID owner) {
        this(name, dimension, first, second, owner, 0);
    }

    public Arena(String name, ResourceLocation dimension, BlockPos first, BlockPos second, UUID owner, int autoNameIndex) {
        this.name = name;
        this.dimension = dimension;
        this.owner = owner;
        this.autoNameIndex = Math.max(0, autoNameIndex);
        // Corners may arrive in any order. Taking the per-axis min and max normalizes the box: for
        // example (5,10,-3) and (1,12,7) give min (1,10,-3) and max (5,12,7).
        this.min = new BlockPos(
                Math.min(first.m_123341_(), second.m_123341_()),
                Math.min(first.m_123342_(), second.m_123342_()),
                Math.min(first.m_123343_(), second.m_123343_())
        );
        this.max = new BlockPos(
                Math.max(first.m_123341_(), second.m_123341_()),
                Math.max(first.m_123342_(), second.m_123342_()),
                Math.max(first.m_123343_(), second.m_123343_())
        );
        this.teams.put(ArenaTeam.RED, new LinkedHashSet<>());
        this.teams.put(ArenaTeam.BLUE, new LinkedHashSet<>());
        this.state = ArenaState.WAITING;
        this.winner = NO_WINNER;
    }

    public String name() {
        return name;
    }

    public Component displayName() {
        // Auto arenas show a localized numbered label built from the index instead of the stored
        // name. Other arenas show the name as given.
        if (autoNameIndex > 0) {
            return Component.m_237110_(
                    "screen.cricketfight.auto_arena_numbered",
                    autoNameIndex
            );
        }

        return Component.m_237113_(name);
    }

    public int autoNameIndex() {
        return autoNameIndex;
    }

    public ResourceLocation dimension() {
        return dimension;
    }

    public BlockPos min() {
        return min;
    }

    public BlockPos max() {
        return max;
    }

    public UUID owner() {
        return owner;
    }

    public boolean isOwnedBy(UUID player) {
        // Null-safe: an unowned arena is owned by nobody, and a null player never matches.
        return owner != null && owner.equals(player);
    }

    public ArenaState state() {
        return state;
    }

    public void setState(ArenaState state) {
        this.state = state;
        // Any move away from FINISHED drops the old winner. Setting FINISHED here keeps whatever
        // winner was stored, so finish is the call that records one.
        if (state != ArenaState.FINISHED) {
            this.winner = NO_WINNER;
        }
    }

    public String winner() {
        return winner;
    }

    public void finish(String winner) {
        this.state = ArenaState.FINISHED;
        this.winner = winner;
    }

    public Set<UUID> fighters(ArenaTeam team) {
        // Read-only view of the live set. It reflects later roster changes, but callers cannot
        // modify it.
        return Collections.unmodifiableSet(teams.get(team));
    }

    public void addFighter(ArenaTeam team, UUID fighter) {
        // Removing first moves a fighter who is already on a team instead of leaving them on both.
        // Re-adding to the same team moves them to the end of the join order.
        removeFighter(fighter);
        teams.get(team).add(fighter);
    }

    public boolean removeFighter(UUID fighter) {
        // anyMatch stops at the first team that held the fighter. This is enough because
        // addFighter keeps each fighter on one team. Returns false when the fighter was on no
        // team.
        return teams.values().stream().anyMatch(team -> team.remove(fighter));
    }

    public void clearFighters() {
        teams.values().forEach(Set::clear);
    }

    public ArenaTeam teamOf(UUID fighter) {
        // Teams are checked in enum order, and the result is null when the fighter is on none.
        for (ArenaTeam team : ArenaTeam.values()) {
            if (teams.get(team).contains(fighter)) {
                return team;
            }
        }

        return null;
    }

    public boolean contains(Entity entity) {
        return bounds().m_82390_(entity.m_20182_());
    }

    public boolean contains(BlockPos pos) {
        // Inclusive on both ends, matching the block corners stored in min and max.
        return pos.m_123341_() >= min.m_123341_()
                && pos.m_123341_() <= max.m_123341_()
                && pos.m_123342_() >= min.m_123342_()
                && pos.m_123342_() <= max.m_123342_()
                && pos.m_123343_() >= min.m_123343_()
                && pos.m_123343_() <= max.m_123343_();
    }

    public AABB bounds() {
        // Max is pushed out by one so the box covers the whole volume of the max blocks. For
        // example, min (1,10,-3) and max (5,12,7) give a box from (1,10,-3) to (6,13,8).
        return new AABB(
                min.m_123341_(),
                min.m_123342_(),
                min.m_123343_(),
                max.m_123341_() + 1.0D,
                max.m_123342_() + 1.0D,
                max.m_123343_() + 1.0D
        );
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        tag.m_128359_("Dimension", dimension.toString());
        // Owner and AutoNameIndex are written only when set. load reads a missing Owner as unowned
        // and a missing index as a save to infer from.
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        if (autoNameIndex > 0) {
            tag.m_128405_("AutoNameIndex", autoNameIndex);
        }
        tag.m_128385_("Min", new int[] {min.m_123341_(), min.m_123342_(), min.m_123343_()});
        tag.m_128385_("Max", new int[] {max.m_123341_(), max.m_123342_(), max.m_123343_()});
        // Stored by lowercase name so that ArenaState.parse can read it back.
        tag.m_128359_("State", state.serializedName());
        tag.m_128359_("Winner", winner);
        tag.m_128365_("Red", saveFighters(ArenaTeam.RED));
        tag.m_128365_("Blue", saveFighters(ArenaTeam.BLUE));
        return tag;
    }

    public static Arena load(CompoundTag tag) {
        int[] min = tag.m_128465_("Min");
        int[] max = tag.m_128465_("Max");
        // Both bounds must be three-element arrays. Otherwise the arena is rejected with an
        // exception, which ArenaSavedData.load catches to skip the entry.
        if (min.length != 3 || max.length != 3) {
            throw new IllegalArgumentException("Invalid arena bounds");
        }

        ResourceLocation dimension = ResourceLocation.m_135820_(tag.m_128461_("Dimension"));
        // Parsing yields null for a malformed id, and that case is rejected the same way.
        if (dimension == null) {
            throw new IllegalArgumentException("Invalid arena dimension");
        }

        UUID owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        String name = tag.m_128461_("Name");
        BlockPos minPos = new BlockPos(min[0], min[1], min[2]);
        BlockPos maxPos = new BlockPos(max[0], max[1], max[2]);
        // A stored AutoNameIndex of the expected int type wins, clamped at zero. Without one, the
        // index is recovered from the name and the box size.
        int autoNameIndex = tag.m_128425_("AutoNameIndex", 3)
                ? Math.max(0, tag.m_128451_("AutoNameIndex"))
                : inferLegacyAutoNameIndex(name, minPos, maxPos);

        // Going through the constructor re-normalizes the corners and seeds the teams before
        // state, winner and rosters are overwritten from the tag.
        Arena arena = new Arena(name, dimension, minPos, maxPos, owner, autoNameIndex);
        arena.state = ArenaState.parse(tag.m_128461_("State"));
        // An absent Winner, or one that is not a string, falls back to the no-winner marker.
        arena.winner = tag.m_128425_("Winner", 8) ? tag.m_128461_("Winner") : NO_WINNER;
        loadFighters(tag.m_128437_("Red", 11), arena.teams.get(ArenaTeam.RED));
        loadFighters(tag.m_128437_("Blue", 11), arena.teams.get(ArenaTeam.BLUE));
        return arena;
    }

    // Saves without an AutoNameIndex: recover it from the auto-arena size and a known name prefix.
    private static int inferLegacyAutoNameIndex(String name, BlockPos min, BlockPos max) {
        // Only boxes exactly matching the auto-arena footprint qualify. Sizes are inclusive, so
        // max minus min plus one is the block count per axis.
        if (max.m_123341_() - min.m_123341_() + 1 != ArenaManagerService.AUTO_ARENA_WIDTH
                || max.m_123342_() - min.m_123342_() + 1 != ArenaManagerService.AUTO_ARENA_HEIGHT
                || max.m_123343_() - min.m_123343_() + 1 != ArenaManagerService.AUTO_ARENA_WIDTH) {
            return 0;
        }

        // The first matching prefix decides. The rest of the name must parse as an integer: "Auto
        // Arena 7" gives 7, while "Auto Arena 7b" gives 0 without trying the other prefixes, and
        // negative numbers clamp to 0.
        for (String prefix : new String[]{"Auto Arena ", "自动擂台 ", "cricketfight_auto_"}) {
            if (!name.startsWith(prefix)) {
                continue;
            }

            try {
                return Math.max(0, Integer.parseInt(name.substring(prefix.length())));
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }

        return 0;
    }

    private ListTag saveFighters(ArenaTeam team) {
        ListTag list = new ListTag();
        // Each UUID becomes one int-array entry in join order, which is the form loadFighters
        // accepts.
        teams.get(team).forEach(uuid -> list.add(NbtUtils.m_129226_(uuid)));
        return list;
    }

    private static void loadFighters(ListTag list, Set<UUID> output) {
        for (Tag tag : list) {
            // Only int-array tags are read, because that is how saveFighters encodes UUIDs.
            // Entries of any other type are ignored.
            if (tag instanceof IntArrayTag) {
                output.add(NbtUtils.m_129233_(tag));
            }
        }
    }
}
