/*
 * Holds the GUI's colour palette as ARGB ints and the helpers that draw shapes and text from it,
 * all built on the graphics object's fill, gradient and scissor calls. Rounded shapes are drawn
 * one pixel row at a time, with each row narrowed by the CORNER inset table after fitRadius has
 * capped the radius. Composite helpers stack simpler ones in a fixed order: shadow, then fill,
 * then border. The colour functions mix, alpha and shade produce gradient steps and translucent
 * variants. Every pushClip must be matched by a popClip.
 */
package studio.tornevel.icons.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Matrix3x2fStack;

public final class Theme {

    private Theme() {}


    public static final int SCREEN_TINT = 0xE6070A0F;


    public static final int SURFACE_DEEP = 0xFF0A0C11;
    public static final int SURFACE = 0xFF11141B;
    public static final int SURFACE_TOP = 0xFF171B24;
    public static final int RAISED = 0xFF1A1F29;
    public static final int RAISED_HOVER = 0xFF242B39;
    public static final int HEADER_TOP = 0xFF1E2532;
    public static final int HEADER_BOTTOM = 0xFF141922;
    public static final int WELL = 0x59050609;

    public static final int LINE = 0xFF2A3242;
    public static final int LINE_SOFT = 0xFF1C2230;

    public static final int ACCENT = 0xFF4FD6E8;
    public static final int ACCENT_HI = 0xFF9BEEF8;
    public static final int ACCENT_TEXT = 0xFFB6EEF6;
    public static final int ACCENT_DIM = 0x804FD6E8;
    public static final int ACCENT_FAINT = 0x1F4FD6E8;
    public static final int ACCENT_DEEP = 0xFF11454F;

    public static final int TEXT = 0xFFECF1F8;
    public static final int TEXT_MUTED = 0xFF8C97A9;
    public static final int TEXT_DIM = 0xFF596273;

    public static final int OK = 0xFF54D68A;
    public static final int DANGER = 0xFFF0697A;
    public static final int WARN = 0xFFF2C14E;


    // Horizontal inset of each row of a rounded corner, indexed by radius.
    private static final int[][] CORNER = {
            {},
            {1},
            {2, 1},
            {3, 1, 1},
            {4, 2, 1, 1},
            {5, 3, 2, 1, 1},
            {6, 3, 2, 1, 1, 1}
    };

    /**
     * Clamps the radius into the table's range, so a radius of 9 uses row 6 and a negative radius
     * uses the empty row.
     */
    private static int[] corner(int radius) {
        return CORNER[Math.max(0, Math.min(CORNER.length - 1, radius))];
    }

    /**
     * Caps the radius at half the smaller side so the top and bottom corner rows never overlap.
     * For a 10x5 box with radius 4, fits is min(5, 2) = 2, so r = 2. Boxes of zero or negative
     * size get 0 and are drawn square.
     */
    private static int fitRadius(int x0, int y0, int x1, int y1, int radius) {
        int fits = Math.min((x1 - x0) / 2, (y1 - y0) / 2);
        return Math.max(0, Math.min(Math.min(radius, CORNER.length - 1), fits));
    }

    public static void hLine(GuiGraphicsExtractor g, int x0, int x1, int y, int color) {
        g.fill(x0, y, x1, y + 1, color);
    }

    public static void vLine(GuiGraphicsExtractor g, int x, int y0, int y1, int color) {
        g.fill(x, y0, x + 1, y1, color);
    }

    /**
     * The side strips run only from y0+1 to y1-1, so corner pixels are not painted twice and
     * translucent colours are not blended twice there.
     */
    public static void border(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
        g.fill(x0, y0, x1, y0 + 1, color);
        g.fill(x0, y1 - 1, x1, y1, color);
        g.fill(x0, y0 + 1, x0 + 1, y1 - 1, color);
        g.fill(x1 - 1, y0 + 1, x1, y1 - 1, color);
    }

    public static void roundFill(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color, int radius) {
        int r = fitRadius(x0, y0, x1, y1, radius);
        if (r == 0) {
            g.fill(x0, y0, x1, y1, color);
            return;
        }
        int[] insets = corner(r);
        // The middle band covers every row between the corner rows. The r rows at the top and at
        // the bottom are then narrowed by insets[i]. With r = 2 and insets {2, 1}, row y0 starts
        // at x0+2 and row y0+1 starts at x0+1.
        g.fill(x0, y0 + r, x1, y1 - r, color);
        for (int i = 0; i < r; i++) {
            int inset = insets[i];
            g.fill(x0 + inset, y0 + i, x1 - inset, y0 + i + 1, color);
            g.fill(x0 + inset, y1 - i - 1, x1 - inset, y1 - i, color);
        }
    }

    public static void roundBorder(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color, int radius) {
        int r = fitRadius(x0, y0, x1, y1, radius);
        if (r == 0) {
            border(g, x0, y0, x1, y1, color);
            return;
        }
        int[] insets = corner(r);

        // The sides are drawn only between the corner rows, and the top and bottom edges are
        // shortened by the outermost inset.
        vLine(g, x0, y0 + r, y1 - r, color);
        vLine(g, x1 - 1, y0 + r, y1 - r, color);

        hLine(g, x0 + insets[0], x1 - insets[0], y0, color);
        hLine(g, x0 + insets[0], x1 - insets[0], y1 - 1, color);

        // On each inner corner row, a run from the current inset to the previous one keeps the
        // curve joined where the inset jumps by more than one pixel. A single pixel then marks the
        // outline. With insets {3, 1, 1}, row 1 draws x0+1 to x0+3, and row 2 draws only the pixel
        // at x0+1.
        for (int i = 1; i < r; i++) {
            int inset = insets[i];
            int previous = insets[i - 1];
            for (int y : new int[]{y0 + i, y1 - i - 1}) {

                g.fill(x0 + inset, y, x0 + previous, y + 1, color);
                g.fill(x1 - previous, y, x1 - inset, y + 1, color);
                g.fill(x0 + inset, y, x0 + inset + 1, y + 1, color);
                g.fill(x1 - inset - 1, y, x1 - inset, y + 1, color);
            }
        }
    }

    public static void roundGradient(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int top, int bottom, int radius) {
        roundGradient(g, x0, y0, x1, y1, top, bottom, radius, true, true);
    }

    /**
     * Passing false for roundTop or roundBottom keeps that end square, so the shape can sit flush
     * against a neighbour.
     */
    public static void roundGradient(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int top, int bottom, int radius,
                                     boolean roundTop, boolean roundBottom) {
        int r = fitRadius(x0, y0, x1, y1, radius);
        if (r != 0 && (roundTop || roundBottom)) {
            int[] insets = corner(r);
            // Span is at least 1 to avoid dividing by zero. The body's end colours are sampled at
            // the body's own edges, so the gradient continues smoothly into the flat-coloured
            // corner rows. For y0 = 0, y1 = 20 and r = 3, the body's top colour is mix(top,
            // bottom, 3/20).
            int span = Math.max(1, y1 - y0);
            int bodyY0 = roundTop ? y0 + r : y0;
            int bodyY1 = roundBottom ? y1 - r : y1;

            g.fillGradient(x0, bodyY0, x1, bodyY1,
                    mix(top, bottom, (float) (bodyY0 - y0) / span),
                    mix(top, bottom, (float) (bodyY1 - y0) / span));
            for (int i = 0; i < r; i++) {
                int inset = insets[i];
                if (roundTop) {
                    g.fill(x0 + inset, y0 + i, x1 - inset, y0 + i + 1, mix(top, bottom, (float) i / span));
                }
                if (roundBottom) {
                    g.fill(x0 + inset, y1 - i - 1, x1 - inset, y1 - i, mix(top, bottom, (float) (span - i - 1) / span));
                }
            }
            return;
        }
        g.fillGradient(x0, y0, x1, y1, top, bottom);
    }

    /**
     * Draws one column per pixel. Column t values are (x-x0)/span, so a width of 4 gives 0, 0.25,
     * 0.5 and 0.75, and the right colour is never fully reached. Nothing is drawn when x1 <= x0.
     */
    public static void hGradient(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int left, int right) {
        int span = Math.max(1, x1 - x0);
        for (int x = x0; x < x1; x++) {
            g.fill(x, y0, x + 1, y1, mix(left, right, (float) (x - x0) / span));
        }
    }

    /**
     * Draws black rings from the outermost inward, each shifted down one pixel, with alpha rising
     * toward the box. With spread 6, ring 6 gets alpha 2 and ring 1 gets 11. Each ring's radius
     * grows by i/2.
     */
    public static void shadow(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int spread, int radius) {
        for (int i = spread; i >= 1; i--) {
            int a = Math.max(1, Math.round(40f * (spread - i + 1) / spread / spread * 1.7f));
            roundBorder(g, x0 - i, y0 - i + 1, x1 + i, y1 + i + 1, a << 24, radius + i / 2);
        }
    }

    /**
     * Uses the colour's own alpha as the peak and fades it over square rings. For alpha 255 and
     * spread 4, ring 1 gets 84 and ring 4 gets 12. Rings whose alpha rounds to 0 are skipped.
     */
    public static void glow(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color, int spread) {
        int max = color >>> 24;
        for (int i = 1; i <= spread; i++) {
            int a = Math.round(max * (1f - (i - 0.5f) / spread) / spread * 1.5f);
            if (a > 0) {
                border(g, x0 - i, y0 - i, x1 + i, y1 + i, alpha(color, a));
            }
        }
    }

    public static void panel(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int radius) {
        // The shadow rings lie outside the box and come first, so the fill and border drawn
        // afterwards sit on top of them.
        shadow(g, x0, y0, x1, y1, 6, radius);
        roundGradient(g, x0, y0, x1, y1, SURFACE_TOP, SURFACE, radius);
        roundBorder(g, x0, y0, x1, y1, LINE, radius);
    }

    public static void well(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int radius) {
        roundFill(g, x0, y0, x1, y1, WELL, radius);
        roundBorder(g, x0, y0, x1, y1, LINE_SOFT, radius);
    }

    /**
     * Clamps the rectangle to the GUI size and keeps x1 >= x0 and y1 >= y0, so an off-screen or
     * inverted box becomes an empty clip instead of an invalid one.
     */
    public static void pushClip(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1) {
        int cx0 = Math.max(0, Math.min(x0, g.guiWidth()));
        int cy0 = Math.max(0, Math.min(y0, g.guiHeight()));
        int cx1 = Math.max(cx0, Math.min(x1, g.guiWidth()));
        int cy1 = Math.max(cy0, Math.min(y1, g.guiHeight()));
        g.enableScissor(cx0, cy0, cx1, cy1);
    }

    public static void popClip(GuiGraphicsExtractor g) {
        g.disableScissor();
    }

    /**
     * The thumb's length is track*viewport/content, with a minimum of 18. Its offset is
     * travel*scroll/maxScroll. For track 100, viewport 100, maxScroll 300 and scroll 150: content
     * 400, thumb 25, travel 75, top at y0+38. It returns the thumb's top y and stays at y0 when
     * maxScroll <= 0.
     */
    public static int scrollbar(GuiGraphicsExtractor g, int x, int y0, int y1, float scroll, float maxScroll, int viewport, boolean lit) {
        int width = 3;
        roundFill(g, x, y0, x + width, y1, 0x40000000, 1);
        int track = y1 - y0;
        int content = viewport + (int) maxScroll;
        int thumb = Math.max(18, track * viewport / Math.max(1, content));
        int travel = track - thumb;
        int top = y0 + (maxScroll <= 0 ? 0 : Math.round(travel * scroll / maxScroll));
        roundFill(g, x, top, x + width, top + thumb, lit ? ACCENT : ACCENT_DIM, 1);
        return top;
    }

    /**
     * A 5x5 box with radius 2 keeps the full radius, since fitRadius gives min(2, 2), and uses
     * insets {2, 1}.
     */
    public static void dot(GuiGraphicsExtractor g, int x, int y, int color, boolean filled) {
        if (filled) {
            roundFill(g, x, y, x + 5, y + 5, color, 2);
        } else {
            roundFill(g, x, y, x + 5, y + 5, alpha(color, 0x33), 2);
            roundBorder(g, x, y, x + 5, y + 5, alpha(color, 0xCC), 2);
        }
    }


    /**
     * Scales only RGB and keeps alpha. A factor above 1 brightens, and each channel is capped at
     * 255.
     */
    public static int shade(int color, float factor) {
        int a = color >>> 24;
        int r = Math.min(255, Math.round(((color >> 16) & 0xFF) * factor));
        int gr = Math.min(255, Math.round(((color >> 8) & 0xFF) * factor));
        int b = Math.min(255, Math.round((color & 0xFF) * factor));
        return a << 24 | r << 16 | gr << 8 | b;
    }

    public static int alpha(int color, int alpha) {
        return Math.max(0, Math.min(255, alpha)) << 24 | (color & 0x00FFFFFF);
    }

    /**
     * Interpolates each channel linearly, with t clamped to 0..1. Alpha is read with >>> so values
     * above 0x7F do not turn negative. Mixing opaque black and opaque white at 0.5 gives
     * 0xFF808080.
     */
    public static int mix(int a, int b, float t) {
        float k = Math.max(0f, Math.min(1f, t));
        int ca = Math.round((a >>> 24) + ((b >>> 24) - (a >>> 24)) * k);
        int cr = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * k);
        int cg = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * k);
        int cb = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * k);
        return ca << 24 | cr << 16 | cg << 8 | cb;
    }

    // Picks dark or light text depending on the perceived brightness of the background.
    public static int textOn(int background) {
        // Uses luma weights per thousand and ignores alpha. ACCENT scores (79*299 + 214*587 +
        // 232*114)/1000 = 175, which is above 140, so it gets dark text.
        int r = (background >> 16) & 0xFF;
        int g = (background >> 8) & 0xFF;
        int b = background & 0xFF;
        return (r * 299 + g * 587 + b * 114) / 1000 > 140 ? 0xFF07141A : TEXT;
    }

    /**
     * Returns text unchanged when it fits. Otherwise it keeps as much of the text as fits in the
     * width left after the ellipsis.
     */
    public static String trim(Font font, String text, int maxWidth) {
        if (maxWidth <= 0) {
            return "";
        }
        if (font.width(text) <= maxWidth) {
            return text;
        }
        int room = Math.max(0, maxWidth - font.width("…"));
        return font.plainSubstrByWidth(text, room) + "…";
    }

    /**
     * The width is halved with integer division, so text of odd width sits half a pixel left of
     * centre.
     */
    public static void centered(GuiGraphicsExtractor g, Font font, String text, int centreX, int y, int color, boolean shadow) {
        g.text(font, text, centreX - font.width(text) / 2, y, color, shadow);
    }

    public static void scaledText(GuiGraphicsExtractor g, Font font, String text, int x, int y, float scale, int color, boolean shadow) {
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        // Translating before scaling keeps x and y in unscaled screen coordinates. The push and
        // pop pair restores the pose for later draws.
        pose.translate(x, y);
        pose.scale(scale, scale);
        g.text(font, text, 0, 0, color, shadow);
        pose.popMatrix();
    }
}
