// Plain stand-in for Minecraft's EditBox: a text field whose typed text goes to its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public EditBox(Font font, int x, int y, int width, int height, EditBox previous, Component message) { // keeps the previous box's text
        this(font, x, y, width, height, message);
        if (previous != null) {
            value = previous.value;
        }
    }

    public void m_257771_(Component hint) { this.hint = hint; } // setHint
    public void m_94151_(Consumer<String> responder) { this.responder = responder; } // setResponder
    public void m_94120_() {} // tick
    public String m_94155_() { return value; } // getValue

    /**
     * Always appends at the end, without the 32-character default limit or the filter that
     * Minecraft's EditBox applies when inserting at its cursor; the responder still gets the whole
     * text.
     */
    public void m_94164_(String text) { // insertText
        value += text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // renderWidget
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF000000);
        graphics.m_280637_(m_252754_(), m_252907_(), f_93618_, f_93619_, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        boolean showHint = value.isEmpty() && hint != null;
        String text = font.m_92834_(showHint ? hint.getString() : value, f_93618_ - 8);
        graphics.m_280056_(font, text, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, showHint ? 0xFF707070 : 0xFFE0E0E0, true);
    }
}
