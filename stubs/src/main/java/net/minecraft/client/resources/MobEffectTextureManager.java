// Plain stand-in for Minecraft's MobEffectTextureManager: an effect's icon is a sprite of the effect's colour.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
    public TextureAtlasSprite m_118732_(MobEffect effect) { return new TextureAtlasSprite(effect.m_19484_()); } // get
}
