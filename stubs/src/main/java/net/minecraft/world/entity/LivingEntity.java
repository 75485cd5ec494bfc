// Plain stand-in for Minecraft's LivingEntity: health, effects, attack damage, held items; hurt() posts Forge's attack and death events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    public final WalkAnimationState f_267362_ = new WalkAnimationState(); // walkAnimation
    public boolean f_20911_; // swinging
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final AttributeInstance attackDamage;
    private float health;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = type.maxHealth();
        this.attackDamage = type.attackDamage() < 0 ? null : new AttributeInstance(type.attackDamage());
    }

    public float m_21223_() { return health; } // getHealth
    public float m_21233_() { return m_6095_().maxHealth(); } // getMaxHealth
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); } // setHealth
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; } // removeEffect
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); } // getActiveEffects
    public void m_6674_(InteractionHand hand) { f_20911_ = true; } // swing
    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); } // getItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); } // setItemInHand

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; } // isAlive

    /**
     * A new instance simply replaces any old one of that effect, while Minecraft merges them and
     * posts Forge's effect events.
     */
    public boolean m_7292_(MobEffectInstance effect) { // addEffect
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
        // Only attack damage is answered, and every other attribute gives null here, unlike
        // Minecraft.
        return attribute == Attributes.f_22281_ ? attackDamage : null;
    }

    public boolean m_7327_(Entity target) { // doHurtTarget
        return target.m_6469_(m_269291_().m_269333_(this), (float) attackDamage.m_22135_());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) {
            return false;
        }
        // Damage is taken whole, with armour, invulnerability time and Forge's hurt and damage
        // events all skipped, unlike Minecraft.
        health = Math.max(0, health - amount);
        if (health <= 0) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
            m_146870_();
        }
        return true;
    }
}
