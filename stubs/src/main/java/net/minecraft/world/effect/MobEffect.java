// Plain stand-in for Minecraft's MobEffect: an effect type with a category, a colour and a registry name.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final boolean instantaneous;

    public MobEffect(MobEffectCategory category, int color, boolean instantaneous) {
        this.category = category;
        this.color = color;
        this.instantaneous = instantaneous;
    }

    public boolean m_8093_() { return instantaneous; } // isInstantenous
    public MobEffectCategory m_19483_() { return category; } // getCategory
    public int m_19484_() { return color; } // getColor
    public Component m_19482_() { return Component.m_237115_(m_19481_()); } // getDisplayName

    public String m_19481_() { // getDescriptionId
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return "effect." + id.m_135827_() + "." + id.m_135815_();
    }
}
