/*
 * Keeps all arenas of the server in one saved-data file on the overworld, keyed by lowercase name
 * so lookups and duplicate checks ignore case. get loads the file on first access or starts empty.
 * addArena and removeArena mark the data dirty so the game writes it. m_7176_ and load convert the
 * whole map to and from an Arenas list of compound tags. findMembership scans arenas in insertion
 * order for a fighter's team.
 */
package com.dornelor.cricketfight.arena;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class ArenaSavedData extends SavedData {
    private static final String FILE_NAME = "cricketfight_arenas";

    /**
     * Keys are normalized names, and insertion order fixes both iteration and save order.
     */
    private final Map<String, Arena> arenas = new LinkedHashMap<>();

    public static ArenaSavedData get(MinecraftServer server) {
        return server.m_129783_()
                .m_8895_()
                .m_164861_(ArenaSavedData::load, ArenaSavedData::new, FILE_NAME);
    }

    public Collection<Arena> arenas() {
        // Live view of the map's values, not a copy.
        return arenas.values();
    }

    public Optional<Arena> getArena(String name) {
        return Optional.ofNullable(arenas.get(normalize(name)));
    }

    public boolean addArena(Arena arena) {
        String key = normalize(arena.name());
        // Names that differ only in case count as duplicates: the existing arena is kept and false
        // is returned.
        if (arenas.containsKey(key)) {
            return false;
        }

        arenas.put(key, arena);
        // Marks the data dirty so the change is written on the next save.
        m_77762_();
        return true;
    }

    public Arena removeArena(String name) {
        Arena removed = arenas.remove(normalize(name));
        if (removed != null) {
            m_77762_();
        }

        return removed;
    }

    public Membership findMembership(UUID fighter) {
        for (Arena arena : arenas.values()) {
            ArenaTeam team = arena.teamOf(fighter);
            if (team != null) {
                // The first arena in insertion order that lists the fighter wins. The result is
                // null when no arena lists them.
                return new Membership(arena, team);
            }
        }

        return null;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        arenas.values().forEach(arena -> list.add(arena.save()));
        tag.m_128365_("Arenas", list);
        return tag;
    }

    private static ArenaSavedData load(CompoundTag tag) {
        ArenaSavedData data = new ArenaSavedData();
        ListTag list = tag.m_128437_("Arenas", 10);
        for (Tag entry : list) {
            try {
                Arena arena = Arena.load((CompoundTag) entry);
                // An entry that Arena.load rejects is skipped, so one bad arena does not lose the
                // rest. A later entry with the same normalized name replaces an earlier one.
                data.arenas.put(normalize(arena.name()), arena);
            } catch (RuntimeException ignored) {
            }
        }

        return data;
    }

    private static String normalize(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    public record Membership(Arena arena, ArenaTeam team) {
    }
}
