// Plain stand-in for Minecraft's PathNavigation: a straight step toward the entity being walked to, each tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    private Entity goal;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_5624_(Entity goal, double speed) { // moveTo
        this.goal = goal;
        this.speed = speed;
        return true;
    }

    public void m_26573_() { goal = null; } // stop

    public void tick() {
        if (goal == null || !goal.m_6084_()) {
            goal = null;
            return;
        }
        double dx = goal.m_20185_() - mob.m_20185_();
        double dy = goal.m_20186_() - mob.m_20186_();
        double dz = goal.m_20189_() - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Movement is a straight step that stops 1 block short, with no pathfinding around blocks,
        // unlike Minecraft.
        double step = Math.min(0.25 * speed, distance - 1.0);
        if (step > 0) {
            mob.m_6021_(mob.m_20185_() + dx / distance * step, mob.m_20186_() + dy / distance * step,
                    mob.m_20189_() + dz / distance * step);
        }
    }
}
