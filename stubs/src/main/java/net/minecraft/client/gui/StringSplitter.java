// Plain stand-in for Minecraft's StringSplitter: cuts text by width at a fixed 6 pixels a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Style;

public class StringSplitter {
    public String m_92410_(String text, int maxWidth, Style style) { // plainHeadByWidth
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / Font.CHAR_WIDTH)));
    }
}
