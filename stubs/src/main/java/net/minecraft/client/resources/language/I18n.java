// Plain stand-in for Minecraft's I18n: asks the loaded language whether a key is translated.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public final class I18n {
    private I18n() {}

    public static boolean m_118936_(String key) { return Language.getInstance().has(key); } // exists
}
