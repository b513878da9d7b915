/*
 * Holds one finished scan as read-only lists of glyphs and packs, a server-pack flag, a count of
 * font files seen and a count that failed to parse; IconScanner.parse builds it, and empty()
 * returns one shared instance with no glyphs or packs, a false flag and zero counts.
 */
package studio.tornevel.icons.core;

import java.util.Collections;
import java.util.List;

/** Result of scanning the currently enabled resource packs. */
public final class Scan {

    private static final Scan EMPTY = new Scan(
            Collections.<Glyph>emptyList(), Collections.<Pack>emptyList(), false, 0, 0);

    private final List<Glyph> glyphs;
    private final List<Pack> packs;
    private final boolean serverPack;
    private final int fonts;
    private final int unreadable;

    public Scan(List<Glyph> glyphs, List<Pack> packs, boolean serverPack, int fonts, int unreadable) {
        // The lists are wrapped rather than copied, so callers can't change them, but later
        // changes by whoever passed them in would still show through.
        this.glyphs = Collections.unmodifiableList(glyphs);
        this.packs = Collections.unmodifiableList(packs);
        this.serverPack = serverPack;
        this.fonts = fonts;
        this.unreadable = unreadable;
    }

    public static Scan empty() {
        return EMPTY;
    }

    /** Server packs first, then the rest - sorted by pack, font, code point. */
    public List<Glyph> glyphs() {
        return glyphs;
    }

    public List<Pack> packs() {
        return packs;
    }

    public boolean serverPack() {
        return serverPack;
    }

    public int fonts() {
        return fonts;
    }

    public int unreadable() {
        return unreadable;
    }
}
