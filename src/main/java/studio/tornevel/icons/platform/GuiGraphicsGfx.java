/*
 * Implements Gfx by forwarding each call to the class_332 passed in. It takes text drawing and
 * measurement from the client's field_1772 and screen size from method_22683(). IconsScreenModern
 * creates a new instance for each callback, so all state here is the final objects it wraps.
 */
package studio.tornevel.icons.platform;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

import studio.tornevel.icons.ui.Gfx;

/** Translates the version-neutral {@link Gfx} primitives onto {@code class_332}. */
public final class GuiGraphicsGfx implements Gfx {

    private final class_332 g;
    private final class_327 font;
    private final class_310 client;

    public GuiGraphicsGfx(class_332 g, class_310 client) {
        this.g = g;
        this.client = client;
        this.font = client.field_1772;
    }

    @Override
    public void fill(int x0, int y0, int x1, int y1, int color) {
        g.method_25294(x0, y0, x1, y1, color);
    }

    @Override
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        g.method_25296(x0, y0, x1, y1, top, bottom);
    }

    @Override
    public void text(String text, int x, int y, int color, boolean shadow) {
        g.method_51433(font, text, x, y, color, shadow);
    }

    @Override
    public void glyph(String character, String fontId, int x, int y, int color) {
        // Glyphs are always drawn without shadow, unlike text(), where the caller chooses.
        g.method_51439(font, styled(character, fontId), x, y, color, false);
    }

    @Override
    public int width(String text) {
        return font.method_1727(text);
    }

    @Override
    public int glyphWidth(String character, String fontId) {
        // Measures the same styled component that glyph() draws, so the width comes from the
        // glyph's own font, not the default font that width() uses.
        return font.method_27525(styled(character, fontId));
    }

    private static class_5250 styled(String character, String fontId) {
        // fontId is parsed with class_2960.method_12829 and set as the style's font, so a fontId
        // of server_icon:icons/blocks makes character render from that font.
        return class_2561.method_43470(character)
                .method_10862(class_2583.field_24360.method_27704(class_2960.method_12829(fontId)));
    }

    @Override
    public void pushClip(int x0, int y0, int x1, int y1) {
        g.method_44379(x0, y0, x1, y1);
    }

    @Override
    public void popClip() {
        g.method_44380();
    }

    @Override
    public void pushPose() {
        // pushPose and popPose bracket translate and scale, which act on the same method_51448()
        // object.
        g.method_51448().method_22903();
    }

    @Override
    public void translate(float x, float y) {
        g.method_51448().method_46416(x, y, 0);
    }

    @Override
    public void scale(float x, float y) {
        g.method_51448().method_22905(x, y, 1);
    }

    @Override
    public void popPose() {
        g.method_51448().method_22909();
    }

    @Override
    public int screenWidth() {
        return client.method_22683().method_4486();
    }

    @Override
    public int screenHeight() {
        return client.method_22683().method_4502();
    }
}
