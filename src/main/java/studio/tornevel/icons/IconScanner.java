package studio.tornevel.icons;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** Builds the list of icon glyphs by reading the installed font resources directly. */
public final class IconScanner {

    private static final String FONT_DIRECTORY = "font";
    private static final String JSON_SUFFIX = ".json";

    /** Glyph height used when a provider omits "height". */
    private static final int DEFAULT_HEIGHT = 8;

    /**
     * Static helper only; all entry points are static.
     */
    private IconScanner() {
    }

    /** The resource pack a glyph comes from. {@code fromServer} marks a server or world pack. */
    public record Pack(String id, String title, boolean fromServer) {
    }

    /**
     * One bitmap glyph together with its font, texture, metrics and source pack. {@code alone} is
     * set when the glyph is the only character its provider declares.
     */
    public record Glyph(int codepoint, Identifier font, Identifier texture,
                        int height, int ascent, boolean alone, Pack pack) {

        /** The glyph's character as a string. */
        public String character() {
            return new String(Character.toChars(codepoint));
        }

        /** Unicode code point, e.g. {@code U+E004}. */
        public String code() {
            // %04X pads to at least four digits, so U+E004 prints as is and U+1F600 prints five
            // digits.
            return String.format(Locale.ROOT, "U+%04X", codepoint);
        }

        /** Java string escape for either a BMP character or a surrogate pair. */
        public String escape() {
            StringBuilder out = new StringBuilder();
            for (char c : Character.toChars(codepoint)) {
                out.append(String.format(Locale.ROOT, "\\u%04X", (int) c));
            }
            return out.toString();
        }

        /** Texture file name without the {@code .png} extension. */
        public String name() {
            String path = texture.getPath();
            int slash = path.lastIndexOf('/');
            String file = slash < 0 ? path : path.substring(slash + 1);
            // Only a lowercase ".png" suffix is stripped, e.g. "minecraft:font/icons/heart.png"
            // gives "heart".
            return file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
        }

        /** Label for the cell: the texture name when the glyph is alone in its provider, else the code. */
        public String label() {
            return alone ? name() : code();
        }
    }

    /** The outcome of one scan: the glyphs, the packs that supplied them, and read/failure counts. */
    public record Scan(List<Glyph> glyphs, List<Pack> packs, boolean serverPack,
                       int fonts, int unreadable) {
        public static Scan empty() {
            return new Scan(List.of(), List.of(), false, 0, 0);
        }
    }

    /**
     * Glyphs are unique per font and code point, so the same code point in two fonts stays two
     * entries.
     */
    private record Key(Identifier font, int codepoint) {
    }

    /**
     * Reads every font JSON in each namespace's font directory, attributes it to the pack that
     * supplied it, and extracts every bitmap glyph it declares. Built-in, feature and vanilla
     * packs are skipped.
     */
    public static Scan scan() {
        Minecraft client = Minecraft.getInstance();
        ResourceManager resources = client.getResourceManager();
        // A later resource or provider declaring the same font and code point replaces the earlier
        // glyph, so the last one read wins.
        Map<Key, Glyph> found = new LinkedHashMap<>();
        Map<String, Pack> packs = new LinkedHashMap<>();
        int fonts = 0;
        int unreadable = 0;
        Map<Identifier, List<Resource>> stacks = resources.listResourceStacks(
                FONT_DIRECTORY, id -> id.getPath().endsWith(JSON_SUFFIX));
        for (Map.Entry<Identifier, List<Resource>> entry : stacks.entrySet()) {
            Identifier font = fontId(entry.getKey());
            if (font == null) continue;
            for (Resource resource : entry.getValue()) {
                Pack pack = packOf(resource);
                // Skipped packs are not counted in fonts or unreadable.
                if (pack == null) continue;
                // Counts every file attempted, including ones that later fail to parse or declare
                // no glyphs.
                fonts++;
                try {
                    if (read(resource, font, pack, found)) {
                        // A pack is listed only if it added at least one glyph, even if a later
                        // pack then overrides all of them.
                        packs.putIfAbsent(pack.id(), pack);
                    }
                } catch (Exception ignored) {
                    unreadable++; // a font file we cannot parse contributes no glyphs
                }
            }
        }
        List<Glyph> glyphs = new ArrayList<>(found.values());
        // Booleans sort false first, so negating fromServer puts server and world glyphs ahead of
        // the rest.
        glyphs.sort(Comparator
                .comparing((Glyph glyph) -> !glyph.pack().fromServer())
                .thenComparing(glyph -> glyph.pack().id())
                .thenComparing(glyph -> glyph.font().toString())
                .thenComparingInt(Glyph::codepoint));
        return new Scan(List.copyOf(glyphs), List.copyOf(packs.values()),
                serverPackApplied(resources), fonts, unreadable);
    }

    /**
     * {@code assets/<ns>/font/hud.json} to the font id {@code <ns>:hud}.
     */
    private static Identifier fontId(Identifier resource) {
        String path = resource.getPath();
        // For example, "font/hud.json" gives "hud" and "font/ui/hud.json" gives "ui/hud".
        // "font/.json" has an empty name and is rejected.
        if (!path.startsWith(FONT_DIRECTORY + "/") || !path.endsWith(JSON_SUFFIX)) return null;
        String name = path.substring(FONT_DIRECTORY.length() + 1, path.length() - JSON_SUFFIX.length());
        return name.isEmpty() ? null : Identifier.fromNamespaceAndPath(resource.getNamespace(), name);
    }

    /**
     * The pack that supplied this file, or null for built-in, feature and vanilla packs.
     */
    private static Pack packOf(Resource resource) {
        PackLocationInfo location = resource.source().location();
        PackSource source = location.source();
        if (source == PackSource.BUILT_IN
                || source == PackSource.FEATURE
                || "vanilla".equals(location.id())) {
            return null;
        }
        // Only SERVER and WORLD sources mark a pack as fromServer; every other non-skipped source
        // counts as local.
        boolean fromServer = source == PackSource.SERVER
                || source == PackSource.WORLD;
        return new Pack(location.id(), location.title().getString(), fromServer);
    }

    /**
     * True when a server or world pack is currently applied.
     */
    private static boolean serverPackApplied(ResourceManager resources) {
        return resources.listPacks().anyMatch(pack -> {
            PackSource source = pack.location().source();
            return source == PackSource.SERVER
                    || source == PackSource.WORLD;
        });
    }

    private static boolean read(Resource resource, Identifier font, Pack pack,
                                Map<Key, Glyph> out) throws Exception {
        JsonObject root;
        try (BufferedReader reader = resource.openAsReader()) {
            JsonElement parsed = JsonParser.parseReader(reader);
            // A file that parses but is not a JSON object returns false without counting as
            // unreadable. A parse error propagates to scan and is counted there.
            if (!parsed.isJsonObject()) return false;
            root = parsed.getAsJsonObject();
        }
        // The reader is already closed here; only the parsed tree is used.
        if (!root.has("providers") || !root.get("providers").isJsonArray()) return false;
        boolean any = false;
        for (JsonElement element : root.getAsJsonArray("providers")) {
            if (!element.isJsonObject()) continue;
            try {
                // Failures inside one provider are swallowed, so they never raise the unreadable
                // count.
                any |= readProvider(element.getAsJsonObject(), font, pack, out);
            } catch (Exception ignored) {
                // One malformed provider must not discard the rest of the file.
            }
        }
        return any;
    }

    private static boolean readProvider(JsonObject provider, Identifier font, Pack pack,
                                        Map<Key, Glyph> out) {
        // Only bitmap providers yield glyphs; every other type is ignored.
        if (!"bitmap".equals(string(provider, "type"))) return false;
        Identifier texture = Identifier.tryParse(string(provider, "file"));
        if (texture == null || !provider.has("chars") || !provider.get("chars").isJsonArray()) return false;
        // A non-numeric height or ascent throws, and read then drops this provider alone.
        int height = provider.has("height") ? provider.get("height").getAsInt() : DEFAULT_HEIGHT;
        // Default ascent follows the height, e.g. height 8 gives ascent 7. It is computed before
        // the range check below.
        int ascent = provider.has("ascent") ? provider.get("ascent").getAsInt() : height - 1;
        // Height must be 1 to 256; anything else drops the whole provider.
        if (height <= 0 || height > 256) return false;
        // Null characters are empty slots in the grid, not glyphs.
        JsonArray rows = provider.getAsJsonArray("chars");
        List<Integer> codepoints = new ArrayList<>();
        for (JsonElement row : rows) {
            if (!row.isJsonPrimitive()) continue;
            // codePoints keeps a surrogate pair together as one glyph. Rows that are not
            // primitives are skipped.
            for (int codepoint : row.getAsString().codePoints().toArray()) {
                if (codepoint != 0) codepoints.add(codepoint);
            }
        }
        if (codepoints.isEmpty()) return false;
        // Counted after null slots are dropped, so a row with one null and one character still
        // counts as alone. Duplicates count each time.
        boolean alone = codepoints.size() == 1;
        for (int codepoint : codepoints) {
            out.put(new Key(font, codepoint),
                    new Glyph(codepoint, font, texture, height, ascent, alone, pack));
        }
        return true;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // Missing keys and objects or arrays give null, which the callers treat as absent.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
