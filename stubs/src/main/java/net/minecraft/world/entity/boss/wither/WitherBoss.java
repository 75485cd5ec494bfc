// Plain stand-in for Minecraft's WitherBoss: a mob with three heads whose angles can be read.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Mob {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    public float m_31446_(int head) { return m_146908_(); } // getHeadYRot
    public float m_31480_(int head) { return 0.0F; } // getHeadXRot
}
