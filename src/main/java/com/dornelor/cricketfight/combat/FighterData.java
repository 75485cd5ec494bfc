/*
 * Writes and removes a mob's arena and team names under a root key of its own, kept apart from the
 * one ArenaMobData uses.
 */
package com.dornelor.cricketfight.combat;

import com.dornelor.cricketfight.arena.Arena;
import com.dornelor.cricketfight.arena.ArenaTeam;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;

public final class FighterData {

    private static final String ROOT = "CricketFight";
    private static final String ARENA = "Arena";
    private static final String TEAM = "Team";

    private FighterData() {
    }

    /**
     * Overwrites any earlier assignment, and m_21530_ is called after the tag is written.
     */
    public static void assign(Mob mob, Arena arena, ArenaTeam team) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(ARENA, arena.name());
        tag.m_128359_(TEAM, team.serializedName());
        mob.getPersistentData().m_128365_(ROOT, tag);
        mob.m_21530_();
    }

    /**
     * Removes only this root compound, so any ArenaMobData tag on the mob stays.
     */
    public static void clear(Mob mob) {
        mob.getPersistentData().m_128473_(ROOT);
        mob.m_6710_(null);
        mob.m_21573_().m_26573_();
    }
}
