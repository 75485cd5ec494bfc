/*
 * Stores an arena name and a sunlight flag in a compound under a root key in the mob's persistent
 * data, and reads them back.
 */
package com.dornelor.cricketfight.combat;

import com.dornelor.cricketfight.arena.Arena;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;

public final class ArenaMobData {

    private static final String ROOT = "CricketFightArenaMob";
    private static final String ARENA = "Arena";
    private static final String SUNLIGHT_PROTECTED = "SunlightProtected";

    private ArenaMobData() {
    }

    /**
     * Replaces any compound already under the root, so earlier fields stored there are lost.
     */
    public static void protectFromSunlight(Mob mob, Arena arena) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(ARENA, arena.name());
        tag.m_128379_(SUNLIGHT_PROTECTED, true);
        mob.getPersistentData().m_128365_(ROOT, tag);
    }

    public static boolean isSunlightProtected(Mob mob, Arena arena) {
        CompoundTag tag = mob.getPersistentData().m_128469_(ROOT);
        return tag.m_128471_(SUNLIGHT_PROTECTED) && arena.name().equalsIgnoreCase(tag.m_128461_(ARENA));
    }

    /**
     * Both checks compare arena names ignoring case.
     */
    public static boolean belongsTo(Mob mob, Arena arena) {
        CompoundTag tag = mob.getPersistentData().m_128469_(ROOT);
        return arena.name().equalsIgnoreCase(tag.m_128461_(ARENA));
    }
}
