// Plain stand-in for Minecraft's Font: fixed metrics of 6 pixels a character and 9 pixels a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9; // lineHeight
    private final StringSplitter splitter = new StringSplitter();

    public int m_92895_(String text) { return CHAR_WIDTH * text.length(); } // width
    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); } // width
    public String m_92834_(String text, int maxWidth) { return splitter.m_92410_(text, maxWidth, Style.EMPTY); } // plainSubstrByWidth
    public StringSplitter m_92865_() { return splitter; } // getSplitter

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) { // split
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && m_92895_(line + " " + word) > maxWidth) {
                    // Lines keep only plain text, so any colour or bold on the input is dropped,
                    // whereas the game's split keeps each part's style.
                    lines.add(FormattedCharSequence.of(line.toString()));
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
                while (m_92895_(line.toString()) > maxWidth && line.length() > 1) {
                    String head = m_92834_(line.toString(), maxWidth);
                    head = head.isEmpty() ? line.substring(0, 1) : head;
                    lines.add(FormattedCharSequence.of(head));
                    line.delete(0, head.length());
                }
            }
            lines.add(FormattedCharSequence.of(line.toString()));
        }
        return lines;
    }
}
