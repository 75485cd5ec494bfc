// Plain stand-in for Minecraft's FormattedCharSequence: one line of text produced by Font.split.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence of(String text) { return () -> text; }
}
