// Stand-in (stubs/): rendering is not rebuilt; a frame records the texts drawn and where.
package net.minecraft.client.main;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class Frame {

    private static final List<String> LINES = new ArrayList<>();
    private static final Deque<int[]> CLIPS = new ArrayDeque<>();
    /** The scissor in GUI pixels, x0 y0 x1 y1, or null for none. */
    private static int[] clip;

    private Frame() {
    }

    static List<String> begin() {
        LINES.clear();
        CLIPS.clear();
        clip = null;
        return LINES;
    }

    /** A text at a drawn position and scale; kept when any of it lies inside the scissor. */
    public static void text(float x, float y, float scale, String text, String font) {
        float x1 = x + width(text) * scale;
        float y1 = y + 8 * scale;
        if (clip != null && (x1 <= clip[0] || x >= clip[2] || y1 <= clip[1] || y >= clip[3])) {
            return;
        }
        LINES.add("text " + Math.round(x) + " " + Math.round(y) + " " + text
                + (font == null ? "" : " font=" + font));
    }

    public static void tooltip(String text) {
        LINES.add("tooltip " + text);
    }

    /** A nested scissor: the new one is cut to the one it sits in. */
    public static void push(int x0, int y0, int x1, int y1) {
        int[] rect = clip == null ? new int[] {x0, y0, x1, y1} : new int[] {
                Math.max(x0, clip[0]), Math.max(y0, clip[1]), Math.min(x1, clip[2]), Math.min(y1, clip[3])};
        CLIPS.push(rect);
        clip = rect;
    }

    public static void pop() {
        CLIPS.poll();
        clip = CLIPS.peek();
    }

    /** The scissor set directly, as the 1.19 render system does; null turns it off. */
    public static void scissor(int[] rect) {
        clip = rect;
    }

    /** Plain text metrics shared by both font classes: 6 pixels a character. */
    public static int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }
}
