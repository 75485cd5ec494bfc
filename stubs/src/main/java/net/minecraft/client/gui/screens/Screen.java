// Plain stand-in for Minecraft's Screen: a titled page of widgets that get the render calls, clicks and focus.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_; // minecraft
    protected int f_96543_; // width
    protected int f_96544_; // height
    protected Font f_96547_; // font
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { f_96539_ = title; }

    public void m_6575_(Minecraft minecraft, int width, int height) { // init
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() {} // init

    protected void m_232761_() { // rebuildWidgets
        widgets.clear();
        focused = null;
        m_7856_();
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) { // addRenderableWidget
        widgets.add(widget);
        return widget;
    }

    protected void m_264313_(AbstractWidget widget) { // setInitialFocus
        if (focused != null) {
            focused.m_93692_(false);
        }
        focused = widget;
        widget.m_93692_(true);
    }

    public AbstractWidget m_7222_() { return focused; } // getFocused
    public List<AbstractWidget> m_6702_() { return List.copyOf(widgets); } // children
    public Component m_96636_() { return f_96539_; } // getTitle
    public void m_86600_() {} // tick
    public boolean m_7043_() { return true; } // isPauseScreen
    public void m_7379_() { f_96541_.m_91152_(null); } // onClose
    /**
     * Always false here, where Minecraft's Screen passes the scroll to the child under the mouse.
     */
    public boolean m_6050_(double x, double y, double delta) { return false; } // mouseScrolled

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        widgets.forEach(widget -> widget.m_88315_(graphics, mouseX, mouseY, partialTick));
        widgets.stream().filter(widget -> widget.tooltip() != null && widget.m_5953_(mouseX, mouseY)).findFirst()
                .ifPresent(widget -> graphics.m_280557_(f_96547_, widget.tooltip().message(), mouseX, mouseY));
    }

    /**
     * One flat colour here, where Minecraft's Screen draws a gradient in game and a dirt texture
     * with no level loaded.
     */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); } // renderBackground

    public boolean m_6375_(double x, double y, int button) { // mouseClicked
        for (AbstractWidget widget : List.copyOf(widgets)) { // a click handler may rebuild the widgets
            if (widget.m_6375_(x, y, button)) {
                if (widgets.contains(widget)) {
                    m_264313_(widget);
                }
                return true;
            }
        }
        return false;
    }
}
