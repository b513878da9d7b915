package studio.tornevel.icons.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns raw font JSON files into the list of icons ({@link Glyph}s) they define.
 *
 * <p>Server packs are listed first, then the rest sorted by pack, font and code point. When a code
 * point is defined twice inside one font, the later provider wins.
 */
public final class IconScanner {

    private static final int DEFAULT_HEIGHT = 8; // Minecraft's own default for a bitmap provider

    private IconScanner() {
    }

    /** A {@code (font, codepoint)} pair, used to deduplicate glyphs. */
    private static final class Key {

        private final String font;
        private final int codepoint;

        Key(String font, int codepoint) {
            this.font = font;
            this.codepoint = codepoint;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Key)) {
                return false;
            }
            Key key = (Key) other;
            return codepoint == key.codepoint && font.equals(key.font);
        }

        @Override
        public int hashCode() {
            return font.hashCode() * 31 + codepoint;
        }
    }

    /** Parses the given font files. {@code serverPack} is a property of the whole scan. */
    public static Scan parse(List<FontFile> files, boolean serverPack) {
        Map<Key, Glyph> found = new LinkedHashMap<Key, Glyph>();
        Map<String, Pack> packs = new LinkedHashMap<String, Pack>();
        int fonts = 0;
        int unreadable = 0;
        for (FontFile file : files) {
            fonts++;
            try {
                if (read(file, found) && !packs.containsKey(file.pack().id())) {
                    packs.put(file.pack().id(), file.pack());
                }
            } catch (Exception e) {
                unreadable++; // a corrupt font must not break the whole scan
            }
        }
        List<Glyph> glyphs = new ArrayList<Glyph>(found.values());
        Collections.sort(glyphs, ORDER);
        return new Scan(glyphs, new ArrayList<Pack>(packs.values()), serverPack, fonts, unreadable);
    }

    private static final Comparator<Glyph> ORDER = new Comparator<Glyph>() {
        @Override
        public int compare(Glyph a, Glyph b) {
            // Server packs first.
            int byServer = compareFlags(!a.pack().fromServer(), !b.pack().fromServer());
            if (byServer != 0) {
                return byServer;
            }
            int byPack = a.pack().id().compareTo(b.pack().id());
            if (byPack != 0) {
                return byPack;
            }
            int byFont = a.font().compareTo(b.font());
            return byFont != 0 ? byFont : compareInts(a.codepoint(), b.codepoint());
        }
    };

    /** {@code false} sorts before {@code true}. */
    private static int compareFlags(boolean a, boolean b) {
        return a == b ? 0 : (a ? 1 : -1);
    }

    private static int compareInts(int a, int b) {
        return a < b ? -1 : (a > b ? 1 : 0);
    }

    private static boolean read(FontFile file, Map<Key, Glyph> into) {
        JsonElement parsed = new JsonParser().parse(file.json());
        if (parsed == null || !parsed.isJsonObject()) {
            return false;
        }
        JsonObject root = parsed.getAsJsonObject();
        if (!root.has("providers") || !root.get("providers").isJsonArray()) {
            return false;
        }
        boolean any = false;
        for (JsonElement element : root.getAsJsonArray("providers")) {
            if (!element.isJsonObject()) {
                continue;
            }
            try {
                any |= readProvider(element.getAsJsonObject(), file, into);
            } catch (Exception e) {
                // one broken provider must not hide the rest of the font
            }
        }
        return any;
    }

    private static boolean readProvider(JsonObject provider, FontFile file, Map<Key, Glyph> into) {
        if (!"bitmap".equals(string(provider, "type"))) {
            return false; // space / ttf / reference create no picture-glyph
        }
        String texture = string(provider, "file");
        if (texture == null || !provider.has("chars") || !provider.get("chars").isJsonArray()) {
            return false;
        }
        int height = provider.has("height") ? provider.get("height").getAsInt() : DEFAULT_HEIGHT;
        int ascent = provider.has("ascent") ? provider.get("ascent").getAsInt() : height - 1;
        if (height <= 0 || height > 256) {
            return false;
        }

        JsonArray rows = provider.getAsJsonArray("chars");
        List<Integer> codepoints = new ArrayList<Integer>();
        for (JsonElement row : rows) {
            if (!row.isJsonPrimitive()) {
                continue;
            }
            String line = row.getAsString();
            for (int i = 0; i < line.length(); ) {
                int codepoint = line.codePointAt(i);
                i += Character.charCount(codepoint);
                if (codepoint != '\u0000') { // a NUL code point means "no character" in chars-arrays
                    codepoints.add(codepoint);
                }
            }
        }
        if (codepoints.isEmpty()) {
            return false;
        }
        boolean alone = codepoints.size() == 1;
        for (int codepoint : codepoints) {
            into.put(new Key(file.font(), codepoint),
                    new Glyph(codepoint, file.font(), texture, height, ascent, alone, file.pack()));
        }
        return true;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
