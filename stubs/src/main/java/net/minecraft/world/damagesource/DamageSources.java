// Plain stand-in for Minecraft's DamageSources: makes the damage sources of attacks.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(attacker); } // mobAttack
    public DamageSource m_269075_(Player attacker) { return new DamageSource(attacker); } // playerAttack
}
