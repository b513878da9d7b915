/*
 * Implements the ui's Gfx drawing interface on top of a matrix stack and the client's text
 * renderer. Fills, text and glyphs all draw through that one stack, so pushPose, translate, scale
 * and popPose affect everything drawn after them until the matching pop. Glyphs are drawn and
 * measured as one-character text objects styled with a font id, so characters from any font
 * resource can be shown. Clip regions form a per-instance stack applied as window-pixel scissor
 * rectangles, so each push needs a pop on the same object.
 */
package studio.tornevel.icons.platform;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_1041;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import studio.tornevel.icons.ui.Gfx;

public final class PoseStackGfx extends class_332 implements Gfx {

    /**
     * Turns a string into the text object that glyph and glyphWidth attach a font style to.
     */
    public interface Literal {
        class_5250 of(String text);
    }

    private final class_4587 pose;
    private final class_327 font;
    private final class_310 client;
    private final Literal literal;

    public PoseStackGfx(class_4587 pose, class_310 client, Literal literal) {
        this.pose = pose;
        this.client = client;
        this.font = client.field_1772;
        this.literal = literal;
    }

    @Override
    public void fill(int x0, int y0, int x1, int y1, int color) {
        class_332.method_25294(pose, x0, y0, x1, y1, color);
    }

    @Override
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        method_25296(pose, x0, y0, x1, y1, top, bottom);
    }

    @Override
    public void text(String text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            font.method_1720(pose, text, x, y, color);
        } else {
            font.method_1729(pose, text, x, y, color);
        }
    }

    @Override
    public void glyph(String character, String fontId, int x, int y, int color) {
        // Builds the same styled text as glyphWidth, so the measured width matches what is drawn.
        class_5250 styled = literal.of(character)
                .method_10862(class_2583.field_24360.method_27704(class_2960.method_12829(fontId)));
        font.method_30883(pose, styled, x, y, color);
    }

    @Override
    public int width(String text) {
        return font.method_1727(text);
    }

    @Override
    public int glyphWidth(String character, String fontId) {
        class_5250 styled = literal.of(character)
                .method_10862(class_2583.field_24360.method_27704(class_2960.method_12829(fontId)));
        return font.method_27525(styled);
    }

    // Scissor clipping. enableScissor uses bottom left window pixels: window_height
    // minus (y + height) at gui_scale. Regions nest, so push intersects with the
    // current innermost rectangle; pop restores the parent or disables scissor.
    private final Deque<Rect> clips = new ArrayDeque<>();

    @Override
    public void pushClip(int x0, int y0, int x1, int y1) {
        // Example: with (0,0)-(100,100) already pushed, pushing (50,80)-(200,150) stores and
        // applies (50,80)-(100,100).
        Rect rect = clips.isEmpty() ? new Rect(x0, y0, x1, y1) : clips.peek().intersect(x0, y0, x1, y1);
        clips.push(rect);
        apply(rect);
    }

    @Override
    public void popClip() {
        // Popping an empty stack is ignored and simply disables scissor.
        if (!clips.isEmpty()) {
            clips.pop();
        }
        if (clips.isEmpty()) {
            RenderSystem.disableScissor();
        } else {
            apply(clips.peek());
        }
    }

    private void apply(Rect rect) {
        class_1041 window = client.method_22683();
        double scale = window.method_4495();
        int sx = (int) (rect.x0 * scale);
        // Example: at scale 2 with method_4506 giving 480, rect (10,20)-(110,70) yields x 20, y
        // 480 - 140 = 340, width 200, height 100.
        int sy = (int) (window.method_4506() - rect.y1 * scale);
        int sw = Math.max(0, (int) ((rect.x1 - rect.x0) * scale));
        int sh = Math.max(0, (int) ((rect.y1 - rect.y0) * scale));
        RenderSystem.enableScissor(sx, sy, sw, sh);
    }

    private static final class Rect {
        final int x0, y0, x1, y1;

        Rect(int x0, int y0, int x1, int y1) {
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
        }

        Rect intersect(int ox0, int oy0, int ox1, int oy1) {
            int nx0 = Math.max(x0, ox0);
            int ny0 = Math.max(y0, oy0);
            // Clamping the end to the new start stops disjoint regions from going negative:
            // (0,0)-(10,10) with (20,0)-(30,10) gives a zero-width (20,0)-(20,10).
            int nx1 = Math.max(nx0, Math.min(x1, ox1));
            int ny1 = Math.max(ny0, Math.min(y1, oy1));
            return new Rect(nx0, ny0, nx1, ny1);
        }
    }

    @Override
    public void pushPose() {
        pose.method_22903();
    }

    @Override
    public void translate(float x, float y) {
        pose.method_22904(x, y, 0.0);
    }

    @Override
    public void scale(float x, float y) {
        pose.method_22905(x, y, 1.0f);
    }

    @Override
    public void popPose() {
        pose.method_22909();
    }

    @Override
    public int screenWidth() {
        // Uses the current screen's width when a screen is set, and otherwise the window size from
        // method_4486; screenHeight follows the same rule.
        return client.field_1755 == null ? client.method_22683().method_4486() : client.field_1755.field_22789;
    }

    @Override
    public int screenHeight() {
        return client.field_1755 == null ? client.method_22683().method_4502() : client.field_1755.field_22790;
    }
}
