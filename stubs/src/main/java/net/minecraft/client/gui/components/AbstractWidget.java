// Plain stand-in for Minecraft's AbstractWidget: a rectangle with a message that can be hovered, focused and clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public int f_93618_; // width
    public int f_93619_; // height
    public boolean f_93623_ = true; // active
    private final int x;
    private final int y;
    private final Component message;
    private Tooltip tooltip;
    private boolean hovered;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() { return x; } // getX
    public int m_252907_() { return y; } // getY
    public Component m_6035_() { return message; } // getMessage
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; } // setTooltip
    public Tooltip tooltip() { return tooltip; }
    public boolean m_198029_() { return hovered || focused; } // isHoveredOrFocused
    public void m_93692_(boolean focused) { this.focused = focused; } // setFocused
    public boolean m_93696_() { return focused; } // isFocused
    public void m_5716_(double x, double y) {} // onClick

    public boolean m_5953_(double px, double py) { // isMouseOver
        return px >= x && px < x + f_93618_ && py >= y && py < y + f_93619_;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        hovered = m_5953_(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick); // renderWidget

    /**
     * Unlike Minecraft's AbstractWidget, this has no visible flag and plays no click sound: a left
     * click inside an active widget only calls onClick.
     */
    public boolean m_6375_(double x, double y, int button) { // mouseClicked
        if (!f_93623_ || button != 0 || !m_5953_(x, y)) {
            return false;
        }
        m_5716_(x, y);
        return true;
    }
}
