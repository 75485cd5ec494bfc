// Plain stand-in for Minecraft's Sensing: line of sight is no non-air block on the straight line between the eyes.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public boolean m_148306_(Entity other) { // hasLineOfSight
        double dx = other.m_20185_() - mob.m_20185_();
        double dy = other.m_20188_() - mob.m_20188_();
        double dz = other.m_20189_() - mob.m_20189_();
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 4);
        for (int step = 1; step < steps; step++) {
            double part = (double) step / steps;
            BlockPos pos = BlockPos.m_274561_(mob.m_20185_() + dx * part, mob.m_20188_() + dy * part, mob.m_20189_() + dz * part);
            if (!mob.m_9236_().m_8055_(pos).m_60795_()) {
                return false;
            }
        }
        return true;
    }
}
