// Stand-in (stubs/): translations from the loaded language file; a missing key shows the key.
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public final class I18n {

    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private I18n() {
    }

    /**
     * This map alone is held, while the game merges every enabled pack's language files.
     */
    public static void load(Map<String, String> translations) {
        TRANSLATIONS.clear();
        TRANSLATIONS.putAll(translations);
    }

    public static String get(String key, Object... args) {
        String pattern = TRANSLATIONS.getOrDefault(key, key);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
