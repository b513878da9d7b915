package studio.tornevel.icons.ui;

/**
 * The visual language: a dark surface stack, an accent colour, and soft shadows.
 */
public final class Theme {
    private Theme() {}

    // Surfaces, lowest to highest.
    public static final int SCREEN_TINT = 0xE6070A0F; // a dim wash over the whole screen
    public static final int SURFACE_DEEP = 0xFF0A0C11;
    public static final int SURFACE = 0xFF11141B;
    public static final int SURFACE_TOP = 0xFF171B24;
    public static final int RAISED = 0xFF1A1F29;
    public static final int RAISED_HOVER = 0xFF242B39;
    public static final int HEADER_TOP = 0xFF1E2532;
    public static final int HEADER_BOTTOM = 0xFF141922;
    public static final int WELL = 0x59050609; // a recessed tint

    // Lines.
    public static final int LINE = 0xFF2A3242;
    public static final int LINE_SOFT = 0xFF1C2230;

    // Accent.
    public static final int ACCENT = 0xFF4FD6E8;
    public static final int ACCENT_HI = 0xFF9BEEF8;
    public static final int ACCENT_TEXT = 0xFFB6EEF6;
    public static final int ACCENT_DIM = 0x804FD6E8;
    public static final int ACCENT_FAINT = 0x1F4FD6E8;
    public static final int ACCENT_DEEP = 0xFF11454F;

    // Text, brightest to dimmest.
    public static final int TEXT = 0xFFECF1F8;
    public static final int TEXT_MUTED = 0xFF8C97A9;
    public static final int TEXT_DIM = 0xFF596273;

    // Status.
    public static final int OK = 0xFF54D68A;
    public static final int DANGER = 0xFFF0697A;
    public static final int WARN = 0xFFF2C14E;

    /**
     * Corner profiles drawn as spans: row {@code i} from the top of a corner of radius {@code r}
     * is inset by {@code CORNER[r][i]}.
     */
    private static final int[][] CORNER = {
        {},
        {1},
        {2, 1},
        {3, 1, 1},
        {4, 2, 1, 1},
        {5, 3, 2, 1, 1},
        {6, 3, 2, 1, 1, 1},
    };

    /**
     * Radii outside 0 to 6 use the nearest profile; radius 0 has no corner rows.
     */
    private static int[] corner(int radius) {
        return CORNER[Math.max(0, Math.min(CORNER.length - 1, radius))];
    }

    /** The largest radius the shape can hold, so a short row never folds into the far side. */
    private static int fitRadius(int x0, int y0, int x1, int y1, int radius) {
        // Caps the radius at half the shorter side so the top and bottom corner bands never
        // overlap. A 10 by 5 box asked for radius 4 gets 2.
        int fits = Math.min((x1 - x0) / 2, (y1 - y0) / 2);
        return Math.max(0, Math.min(Math.min(radius, CORNER.length - 1), fits));
    }

    /** One pixel horizontal line. */
    public static void hLine(Gfx g, int x0, int x1, int y, int color) {
        g.fill(x0, y, x1, y + 1, color);
    }

    public static void vLine(Gfx g, int x, int y0, int y1, int color) {
        g.fill(x, y0, x + 1, y1, color);
    }

    public static void border(Gfx g, int x0, int y0, int x1, int y1, int color) {
        // The sides skip the top and bottom rows so no pixel is drawn twice, which keeps
        // translucent corners from darkening.
        g.fill(x0, y0, x1, y0 + 1, color);
        g.fill(x0, y1 - 1, x1, y1, color);
        g.fill(x0, y0 + 1, x0 + 1, y1 - 1, color);
        g.fill(x1 - 1, y0 + 1, x1, y1 - 1, color);
    }

    /** A filled rounded rectangle. */
    public static void roundFill(Gfx g, int x0, int y0, int x1, int y1, int color, int radius) {
        int r = fitRadius(x0, y0, x1, y1, radius);
        if (r == 0) {
            g.fill(x0, y0, x1, y1, color);
            return;
        }
        int[] insets = corner(r);
        // The body covers the rows between the corner bands; each corner row is then filled with
        // its own inset.
        g.fill(x0, y0 + r, x1, y1 - r, color);
        for (int i = 0; i < r; i++) {
            int inset = insets[i];
            g.fill(x0 + inset, y0 + i, x1 - inset, y0 + i + 1, color);
            g.fill(x0 + inset, y1 - i - 1, x1 - inset, y1 - i, color);
        }
    }

    /**
     * A one pixel rounded outline, the counterpart to {@link #border}. The straights stop where the
     * corners begin, and each arc row fills the step from the previous row's inset to its own.
     */
    public static void roundBorder(Gfx g, int x0, int y0, int x1, int y1, int color, int radius) {
        int r = fitRadius(x0, y0, x1, y1, radius);
        if (r == 0) {
            border(g, x0, y0, x1, y1, color);
            return;
        }
        int[] insets = corner(r);
        // The straight sides stop r rows short of each end, where the arcs take over.
        vLine(g, x0, y0 + r, y1 - r, color);
        vLine(g, x1 - 1, y0 + r, y1 - r, color);
        hLine(g, x0 + insets[0], x1 - insets[0], y0, color);
        hLine(g, x0 + insets[0], x1 - insets[0], y1 - 1, color);
        for (int i = 1; i < r; i++) {
            int inset = insets[i];
            int previous = insets[i - 1];
            for (int y : new int[] {y0 + i, y1 - i - 1}) {
                // With radius 3 (insets 3, 1, 1), row 1 fills the step from x0 + 1 to x0 + 3. Row
                // 2 has no step, so only the single pixel at its inset is drawn.
                g.fill(x0 + inset, y, x0 + previous, y + 1, color);
                g.fill(x1 - previous, y, x1 - inset, y + 1, color);
                g.fill(x0 + inset, y, x0 + inset + 1, y + 1, color);
                g.fill(x1 - inset - 1, y, x1 - inset, y + 1, color);
            }
        }
    }

    /** A rounded vertical gradient. */
    public static void roundGradient(Gfx g, int x0, int y0, int x1, int y1, int top, int bottom, int radius) {
        roundGradient(g, x0, y0, x1, y1, top, bottom, radius, true, true);
    }

    /**
     * Only the corners flagged round, so a shape can keep its top or bottom square.
     * The gradient stays keyed to the full height, so the corner rows match the body.
     */
    public static void roundGradient(Gfx g, int x0, int y0, int x1, int y1, int top, int bottom, int radius,
            boolean roundTop, boolean roundBottom) {
        int r = fitRadius(x0, y0, x1, y1, radius);
        if (r == 0 || (!roundTop && !roundBottom)) {
            g.fillGradient(x0, y0, x1, y1, top, bottom);
            return;
        }
        int[] insets = corner(r);
        // A floor of 1 keeps a zero-height shape from dividing by zero.
        int span = Math.max(1, y1 - y0);
        int bodyY0 = roundTop ? y0 + r : y0;
        int bodyY1 = roundBottom ? y1 - r : y1;
        // The body's end colours come from its place in the full height. With height 20 and radius
        // 4, it runs from t = 0.2 to t = 0.8.
        g.fillGradient(x0, bodyY0, x1, bodyY1, mix(top, bottom, (float) (bodyY0 - y0) / span),
                mix(top, bottom, (float) (bodyY1 - y0) / span));
        for (int i = 0; i < r; i++) {
            int inset = insets[i];
            if (roundTop) {
                g.fill(x0 + inset, y0 + i, x1 - inset, y0 + i + 1, mix(top, bottom, (float) i / span));
            }
            if (roundBottom) {
                // Bottom row i lies span - i - 1 rows below the top.
                g.fill(x0 + inset, y1 - i - 1, x1 - inset, y1 - i, mix(top, bottom, (float) (span - i - 1) / span));
            }
        }
    }

    /** A horizontal gradient, drawn column by column. */
    public static void hGradient(Gfx g, int x0, int y0, int x1, int y1, int left, int right) {
        int span = Math.max(1, x1 - x0);
        for (int x = x0; x < x1; x++) {
            g.fill(x, y0, x + 1, y1, mix(left, right, (float) (x - x0) / span));
        }
    }

    /**
     * A soft drop shadow made of one pixel rounded rings, darkest next to the shape and fading
     * outwards. The rings sit one pixel lower than the shape, so the shadow leans downwards.
     */
    public static void shadow(Gfx g, int x0, int y0, int x1, int y1, int spread, int radius) {
        for (int i = spread; i >= 1; i--) {
            // Rings go from outermost to innermost, and the innermost is darkest. With spread 6,
            // ring 1 gets alpha 11 and ring 6 gets 2. The floor of 1 keeps the outer rings from
            // vanishing.
            int a = Math.max(1, Math.round(40f * (spread - i + 1) / spread / spread * 1.7f));
            // Drawn in black at alpha a, with the radius growing by i / 2 so the rings stay
            // concentric.
            roundBorder(g, x0 - i, y0 - i + 1, x1 + i, y1 + i + 1, a << 24, radius + i / 2);
        }
    }

    /**
     * A glow in the given colour: square rings around the shape whose alpha falls from the
     * colour's own alpha towards zero over the spread.
     */
    public static void glow(Gfx g, int x0, int y0, int x1, int y1, int color, int spread) {
        int max = color >>> 24;
        for (int i = 1; i <= spread; i++) {
            // For a colour with alpha 255 and spread 4, ring 1 gets alpha 84 and ring 4 gets 12.
            // Rings that round to zero are skipped.
            int a = Math.round(max * (1f - (i - 0.5f) / spread) / spread * 1.5f);
            if (a > 0) {
                border(g, x0 - i, y0 - i, x1 + i, y1 + i, alpha(color, a));
            }
        }
    }

    /** The standard panel: a surface with an edge and a drop shadow beneath it. */
    public static void panel(Gfx g, int x0, int y0, int x1, int y1, int radius) {
        // The shadow goes down first and the outline last, so the edge sits on top of the surface.
        shadow(g, x0, y0, x1, y1, 6, radius);
        roundGradient(g, x0, y0, x1, y1, SURFACE_TOP, SURFACE, radius);
        roundBorder(g, x0, y0, x1, y1, LINE, radius);
    }

    /** A recessed area for content that should not compete with the chrome around it. */
    public static void well(Gfx g, int x0, int y0, int x1, int y1, int radius) {
        roundFill(g, x0, y0, x1, y1, WELL, radius);
        roundBorder(g, x0, y0, x1, y1, LINE_SOFT, radius);
    }

    /** Confines drawing to a region, clamped to the screen. */
    public static void pushClip(Gfx g, int x0, int y0, int x1, int y1) {
        // Each edge is clamped to the screen, and the far edge is never less than the near one, so
        // a region off screen or inverted becomes an empty clip.
        int cx0 = Math.max(0, Math.min(x0, g.screenWidth()));
        int cy0 = Math.max(0, Math.min(y0, g.screenHeight()));
        int cx1 = Math.max(cx0, Math.min(x1, g.screenWidth()));
        int cy1 = Math.max(cy0, Math.min(y1, g.screenHeight()));
        g.pushClip(cx0, cy0, cx1, cy1);
    }

    public static void popClip(Gfx g) {
        g.popClip();
    }

    /**
     * A vertical scrollbar. Returns the thumb's top so callers drawn in the same frame agree.
     */
    public static int scrollbar(Gfx g, int x, int y0, int y1, float scroll, float maxScroll, int viewport, boolean lit) {
        int width = 3;
        roundFill(g, x, y0, x + width, y1, 0x40000000, 1);
        int track = y1 - y0;
        // With a track of 100, viewport 100 and maxScroll 300, content is 400 and the thumb is 25.
        // Travel is then 75, and scroll 150 puts the top at y0 + 38. The thumb is never shorter
        // than 18, and a maxScroll of 0 or less pins it to the top.
        int content = viewport + (int) maxScroll;
        int thumb = Math.max(18, track * viewport / Math.max(1, content));
        int travel = track - thumb;
        int top = y0 + (maxScroll <= 0 ? 0 : Math.round(travel * scroll / maxScroll));
        roundFill(g, x, top, x + width, top + thumb, lit ? ACCENT : ACCENT_DIM, 1);
        return top;
    }

    /** A small filled or hollow dot. */
    public static void dot(Gfx g, int x, int y, int color, boolean filled) {
        if (filled) {
            roundFill(g, x, y, x + 5, y + 5, color, 2);
        } else {
            // Hollow, drawn in the dot's own colour.
            roundFill(g, x, y, x + 5, y + 5, alpha(color, 0x33), 2);
            roundBorder(g, x, y, x + 5, y + 5, alpha(color, 0xCC), 2);
        }
    }

    // --- Color helpers ------------------------------------------------------------------------

    /** Darkens or lightens a color by a factor, leaving alpha untouched. */
    public static int shade(int color, float factor) {
        // The unsigned shift keeps alpha in 0 to 255. Channels are capped at 255, so a factor
        // above 1 lightens.
        int a = color >>> 24;
        int r = Math.min(255, Math.round(((color >> 16) & 0xFF) * factor));
        int gr = Math.min(255, Math.round(((color >> 8) & 0xFF) * factor));
        int b = Math.min(255, Math.round((color & 0xFF) * factor));
        return (a << 24) | (r << 16) | (gr << 8) | b;
    }

    public static int alpha(int color, int alpha) {
        return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * t is clamped to 0 to 1 and every channel, alpha included, is blended. mix(0xFF000000,
     * 0xFFFFFFFF, 0.5f) gives 0xFF808080.
     */
    public static int mix(int a, int b, float t) {
        float k = Math.max(0f, Math.min(1f, t));
        int ca = Math.round((a >>> 24) + ((b >>> 24) - (a >>> 24)) * k);
        int cr = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * k);
        int cg = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * k);
        int cb = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * k);
        return (ca << 24) | (cr << 16) | (cg << 8) | cb;
    }

    /** Light text over dark fills, dark ink over light ones; 140/255 luma threshold. */
    public static int textOn(int background) {
        int r = (background >> 16) & 0xFF;
        int g = (background >> 8) & 0xFF;
        int b = background & 0xFF;
        // These are the Rec. 601 luma weights. For ACCENT, (79·299 + 214·587 + 232·114) / 1000 =
        // 175, which is above 140, so dark ink is returned.
        return (r * 299 + g * 587 + b * 114) / 1000 > 140 ? 0xFF07141A : TEXT;
    }

    // --- Text ---------------------------------------------------------------------------------

    /** Trims text to a pixel width, with an ellipsis. */
    public static String trim(Gfx g, String text, int maxWidth) {
        if (maxWidth <= 0) {
            return "";
        }
        if (g.width(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "\u2026";
        // Room is reserved for the ellipsis, which is appended whenever the text had to be cut.
        int room = Math.max(0, maxWidth - g.width(ellipsis));
        StringBuilder out = new StringBuilder();
        int used = 0;
        for (int i = 0; i < text.length(); ) {
            int codepoint = text.codePointAt(i);
            String next = new String(Character.toChars(codepoint));
            int advance = g.width(next);
            if (used + advance > room) {
                break;
            }
            out.append(next);
            used += advance;
            i += Character.charCount(codepoint);
        }
        return out.toString() + ellipsis;
    }

    public static void centered(Gfx g, String text, int centreX, int y, int color, boolean shadow) {
        g.text(text, centreX - g.width(text) / 2, y, color, shadow);
    }

    public static void scaledText(Gfx g, String text, int x, int y, float scale, int color, boolean shadow) {
        g.pushPose();
        // Translating before scaling keeps (x, y) fixed, so the text grows from its top-left
        // corner.
        g.translate(x, y);
        g.scale(scale, scale);
        g.text(text, 0, 0, color, shadow);
        g.popPose();
    }
}
