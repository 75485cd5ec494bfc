// Plain stand-in for Minecraft's TextureAtlasSprite: an icon reduced to a single RGB colour.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(int color) {
}
