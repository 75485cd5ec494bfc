// Plain stand-in for Minecraft's GuiGraphics: draws rectangles and text onto a BufferedImage that can be saved as a PNG.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    static { System.setProperty("java.awt.headless", "true"); }
    private static final java.awt.Font PLAIN = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    private static final java.awt.Font BOLD = PLAIN.deriveFont(java.awt.Font.BOLD);
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    public final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setColor(new Color(0xFF808080, true));
        graphics.fillRect(0, 0, width, height);
    }

    public BufferedImage image() { return image; }
    public PoseStack m_280168_() { return pose; } // pose

    private Graphics2D paint(int color) {
        graphics.setTransform(pose.transform());
        graphics.setColor(new Color(color, true));
        return graphics;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        paint(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280656_(int x1, int x2, int y, int color) { // hLine
        m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void m_280637_(int x, int y, int width, int height, int color) { // renderOutline
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { // drawString
        return text(font, text, false, x, y, color, shadow);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { // drawString
        return text(font, text.getString(), Boolean.TRUE.equals(text.m_7383_().bold()), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { // drawString
        return text(font, text.text(), false, x, y, color, shadow);
    }

    private int text(Font font, String text, boolean bold, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return draw(font, text, bold, x, y, color, shadow);
    }

    private int draw(Font font, String text, boolean bold, int x, int y, int color, boolean shadow) {
        color = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color; // no alpha given means opaque
        if (shadow) {
            draw(font, text, bold, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2, false);
        }
        Graphics2D g = paint(color);
        g.setFont(bold ? BOLD : PLAIN);
        for (int i = 0; i < text.length(); i++) { // one cell a character keeps the drawing on the Font's metrics
            g.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 8);
        }
        return x + font.m_92895_(text);
    }

    public void m_280557_(Font font, Component text, int x, int y) { // renderTooltip
        List<FormattedCharSequence> lines = font.m_92923_(text, 200);
        int width = lines.stream().mapToInt(line -> font.m_92895_(line.text())).max().orElse(0);
        int height = lines.size() * 10 - 2;
        int left = x + 12 + width + 4 > image.getWidth() ? Math.max(4, x - 16 - width) : x + 12;
        int top = Math.max(4, Math.min(y - 12, image.getHeight() - height - 4));
        m_280509_(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        m_280637_(left - 3, top - 3, width + 6, height + 6, 0xFF5000FF);
        for (int i = 0; i < lines.size(); i++) {
            m_280649_(font, lines.get(i), left, top + i * 10, 0xFFFFFFFF, true);
        }
    }

    public void m_280480_(ItemStack stack, int x, int y) { // renderItem
        if (!stack.m_41619_()) {
            // Draws a plain grey square with a darker border for any non-empty stack, whereas the
            // game renders the item's model or icon.
            m_280509_(x, y, x + 16, y + 16, 0xFF9A9A9A);
            m_280637_(x, y, 16, 16, 0xFF5A5A5A);
        }
    }

    public void m_280159_(int x, int y, int z, int width, int height, TextureAtlasSprite sprite) { // blit
        // Fills the area with one flat colour taken from the sprite instead of drawing its
        // texture.
        m_280509_(x, y, x + width, y + height, 0xFF000000 | sprite.color());
    }

    public void m_280588_(int x1, int y1, int x2, int y2) { // enableScissor
        graphics.setTransform(new AffineTransform());
        // A new scissor replaces the current clip and disabling clears it entirely, whereas the
        // game keeps a stack that intersects nested areas and restores the outer area on disable.
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280618_() { graphics.setClip(null); } // disableScissor
}
