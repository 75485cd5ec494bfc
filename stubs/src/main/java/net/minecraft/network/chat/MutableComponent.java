// Plain stand-in for Minecraft's MutableComponent: literal text or a translation key with arguments, a style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String text() { return text; }
    public String key() { return key; }
    public Object[] args() { return args.clone(); }
    public List<Component> siblings() { return siblings; }

    public MutableComponent m_7220_(Component sibling) { // append
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String literal) { // append
        return m_7220_(Component.m_237113_(literal));
    }

    public MutableComponent m_130940_(ChatFormatting format) { // withStyle
        style = style.m_131140_(format);
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) { // withStyle
        style = change.apply(style);
        return this;
    }

    public MutableComponent m_6942_(Style style) { // setStyle
        this.style = style;
        return this;
    }

    @Override
    public MutableComponent m_6881_() { // copy
        MutableComponent copy = new MutableComponent(text, key, args).m_6942_(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public Style m_7383_() { return style; } // getStyle

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : format(Language.getInstance().getOrDefault(key)));
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    private String format(String pattern) {
        Matcher matcher = ARGUMENT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String value = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                value = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
