// Plain stand-in for Minecraft's Mob: a target, navigation, look control and sensing; undead catch fire in daylight under open sky.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl();
    private final Sensing sensing = new Sensing(this);
    private LivingEntity target;
    private boolean aggressive;
    private boolean persistenceRequired;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity m_5448_() { return target; } // getTarget
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; } // setAggressive
    public boolean m_5912_() { return aggressive; } // isAggressive
    public void m_21530_() { persistenceRequired = true; } // setPersistenceRequired
    public PathNavigation m_21573_() { return navigation; } // getNavigation
    public LookControl m_21563_() { return lookControl; } // getLookControl
    public Sensing m_21574_() { return sensing; } // getSensing

    public void m_6710_(LivingEntity target) { // setTarget
        if (!MinecraftForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target))) {
            this.target = target;
        }
    }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        navigation.tick();
        // Burning here needs only daytime and open sky at the eyes, while Minecraft also checks
        // brightness, water, a helmet and a random chance.
        if (m_6095_().burnsInDaylight() && m_9236_().m_46461_()
                && m_9236_().m_45527_(BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_()))) {
            m_20254_(8);
        }
    }
}
