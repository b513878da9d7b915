// Stand-in (stubs/): translations, intermediary names; kept once in I18n.
package net.minecraft;

import net.minecraft.client.resources.language.I18n;

public final class class_1074 {

    private class_1074() {
    }

    public static String method_4662(String key, Object... args) {
        return I18n.get(key, args);
    }
}
