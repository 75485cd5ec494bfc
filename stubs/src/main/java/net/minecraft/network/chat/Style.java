// Plain stand-in for Minecraft's Style: colour, boldness and font of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public record Style(Integer color, Boolean bold, ResourceLocation font) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style m_131150_(ResourceLocation font) { return new Style(color, bold, font); } // withFont
    public Style m_131136_(Boolean bold) { return new Style(color, bold, font); } // withBold
    public Style m_131140_(ChatFormatting format) { return new Style(format.m_126665_(), bold, font); } // applyFormat
}
