package studio.tornevel.icons.core;

import java.util.Locale;

/** A single icon: a texture placed at a unicode code point inside a font. */
public final class Glyph {

    private final int codepoint;
    private final String font;
    private final String texture;
    private final int height;
    private final int ascent;
    private final boolean alone;
    private final Pack pack;

    public Glyph(int codepoint, String font, String texture, int height, int ascent, boolean alone, Pack pack) {
        this.codepoint = codepoint;
        this.font = font;
        this.texture = texture;
        this.height = height;
        this.ascent = ascent;
        this.alone = alone;
        this.pack = pack;
    }

    public int codepoint() {
        return codepoint;
    }

    public String font() {
        return font;
    }

    /** The texture as given in the font file's {@code file} field. */
    public String texture() {
        return texture;
    }

    /** Glyph height in GUI pixels. */
    public int height() {
        return height;
    }

    /** Glyph baseline offset from the top, in GUI pixels. */
    public int ascent() {
        return ascent;
    }

    /** True when the provider maps to a single character. */
    public boolean alone() {
        return alone;
    }

    public Pack pack() {
        return pack;
    }

    public String character() {
        // Code points above U+FFFF become a two-char surrogate pair, so the result is not always
        // one char long.
        return new String(Character.toChars(codepoint));
    }

    public String code() {
        // Gives at least four upper-case hex digits, e.g. 0xE001 gives U+E001 and 0x1F600 gives
        // U+1F600. Locale.ROOT keeps the digits ASCII whatever the default locale.
        return String.format(Locale.ROOT, "U+%04X", codepoint);
    }

    public String escape() {
        StringBuilder out = new StringBuilder();
        for (char c : Character.toChars(codepoint)) {
            out.append(String.format(Locale.ROOT, "\\u%04X", (int) c));
        }
        return out.toString();
    }

    /** The last path segment of the texture, without {@code .png}. */
    public String name() {
        String path = texture;
        // The namespace is dropped first, e.g. server_icon:icons/blocks/stone.png gives stone.
        // Only a lower-case .png suffix is stripped.
        int colon = path.indexOf(':');
        if (colon >= 0) {
            path = path.substring(colon + 1);
        }
        int slash = path.lastIndexOf('/');
        String file = slash < 0 ? path : path.substring(slash + 1);
        return file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
    }

    /** Short tile label: the icon name for one-character fonts, the code point otherwise. */
    public String label() {
        return alone ? name() : code();
    }
}
