// Plain stand-in for Minecraft's Button: a clickable widget that runs its OnPress.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    protected static final CreateNarration f_252438_ = Supplier::get; // DEFAULT_NARRATION
    private final OnPress onPress;

    /**
     * The narration argument is ignored in this stub, whereas Minecraft's Button keeps it to build
     * its narration message.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); } // builder

    @Override
    public void m_5716_(double x, double y) { onPress.m_93750_(this); } // onClick

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // renderWidget
        boolean lit = f_93623_ && m_198029_();
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
                !f_93623_ ? 0xFF4A4A4A : lit ? 0xFF8C8C8C : 0xFF6E6E6E);
        graphics.m_280637_(m_252754_(), m_252907_(), f_93618_, f_93619_, lit ? 0xFFFFFFFF : 0xFF000000);
        Font font = Minecraft.m_91087_().f_91062_;
        String text = font.m_92834_(m_6035_().getString(), f_93618_ - 4);
        graphics.m_280056_(font, text, m_252754_() + (f_93618_ - font.m_92895_(text)) / 2,
                m_252907_() + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    public interface OnPress {
        void m_93750_(Button button); // onPress
    }

    public interface CreateNarration {
        MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultMessage);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        private Tooltip tooltip;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) { // bounds
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder m_257505_(Tooltip tooltip) { this.tooltip = tooltip; return this; } // tooltip

        public Button m_253136_() { // build
            Button button = new Button(x, y, width, height, message, onPress, f_252438_);
            button.m_257544_(tooltip);
            return button;
        }
    }
}
