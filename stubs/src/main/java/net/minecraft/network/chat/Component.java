// Plain stand-in for Minecraft's Component: chat text, resolved through the loaded language.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) { // literal
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) { // translatable
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) { // translatable
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() { // empty
        return m_237113_("");
    }

    MutableComponent m_6881_(); // copy

    Style m_7383_(); // getStyle
}
