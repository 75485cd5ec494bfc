/*
 * Static drawing helpers that build rounded rectangles out of one-pixel-high fills and draw
 * centred text in a set style. fill draws a middle band and then shortens each corner row by
 * cornerInset. fillBorder and fillTop lay further fills over a fill call. The text helpers restyle
 * a copy of the text through readable or heading before centring it by its width.
 */
package com.dornelor.cricketfight.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

final class RoundedUiRenderer {
    private RoundedUiRenderer() {}

    static void fill(GuiGraphics graphics, int x, int y, int width, int height, int radius, int color) {
        // Empty or negative sizes draw nothing.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The radius is kept to half the shorter side, so the top and bottom corner rows never
        // overlap.
        int safeRadius = Mth.m_14045_(radius, 0, Math.min(width, height) / 2);
        if (safeRadius == 0) {
            graphics.m_280509_(x, y, x + width, y + height, color);
            return;
        }
        // Full-width band between the corners. Each loop pass then adds one shortened row at the
        // top and its mirror at the bottom.
        graphics.m_280509_(x, y + safeRadius, x + width, y + height - safeRadius, color);
        for (int row = 0; row < safeRadius; row++) {
            int inset = cornerInset(safeRadius, row);
            graphics.m_280509_(x + inset, y + row, x + width - inset, y + row + 1, color);
            graphics.m_280509_(x + inset, y + height - row - 1, x + width - inset, y + height - row, color);
        }
    }

    /**
     * Draws the whole shape in the border colour, then draws the fill over it, inset by the
     * thickness with its radius reduced to match. A thickness below 1 is treated as 1.
     */
    static void fillBorder(GuiGraphics graphics, int x, int y, int width, int height, int radius, int thickness, int borderColor, int fillColor) {
        fill(graphics, x, y, width, height, radius, borderColor);
        int innerThickness = Math.max(1, thickness);
        fill(graphics,
                x + innerThickness,
                y + innerThickness,
                width - innerThickness * 2,
                height - innerThickness * 2,
                Math.max(0, radius - innerThickness),
                fillColor);
    }

    /**
     * The extra rectangle covers everything below the top corner rows, so only the top corners end
     * up rounded.
     */
    static void fillTop(GuiGraphics graphics, int x, int y, int width, int height, int radius, int color) {
        fill(graphics, x, y, width, height, radius, color);
        int safeRadius = Mth.m_14045_(radius, 0, Math.min(width, height) / 2);
        graphics.m_280509_(x, y + safeRadius, x + width, y + height, color);
    }

    static Component readable(Component text) {
        return text.m_6881_().m_130938_(style -> style.m_131150_(Minecraft.f_91058_));
    }

    static Component heading(Component text) {
        // Same as readable, with m_131136_(true) also applied to the style.
        return text.m_6881_().m_130938_(style -> style.m_131150_(Minecraft.f_91058_).m_131136_(true));
    }

    static void drawCenteredNoShadow(GuiGraphics graphics, Font font, Component text, int centerX, int y, int color) {
        Component readableText = readable(text);
        // Centred by subtracting half of the width that m_92852_ measures for the restyled text,
        // not for the original.
        graphics.m_280614_(font, readableText, centerX - font.m_92852_(readableText) / 2, y, color, false);
    }

    static void drawHeading(GuiGraphics graphics, Font font, Component text, int centerX, int y, int color) {
        Component headingText = heading(text);
        graphics.m_280614_(font, headingText, centerX - font.m_92852_(headingText) / 2, y, color, false);
    }

    // Horizontal inset of a one-pixel row inside a rounded corner of the given radius.
    private static int cornerInset(int radius, int row) {
        // Measures from the middle of the pixel row to the circle's centre line, then insets by
        // how far the circle edge falls short of full width, rounded up. For radius 8, row 0 gives
        // ceil(8 - sqrt(64 - 56.25)) = 6 and row 7 gives 1.
        double distance = radius - row - 0.5;
        return Math.max(0, (int) Math.ceil(radius - Math.sqrt(Math.max(0.0, radius * radius - distance * distance))));
    }
}
