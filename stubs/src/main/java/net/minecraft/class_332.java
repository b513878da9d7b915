// Stand-in (stubs/): the draw context (1.21) and drawing helper (1.19), intermediary names.
// Fills draw nothing; texts are recorded, and the scissor decides which are kept.
package net.minecraft;

import net.minecraft.client.main.Frame;

public class class_332 {

    private final class_4587 matrices = new class_4587();

    /** The 1.19 helper, which draws through the pose it is handed. */
    protected class_332() {
    }

    public class_332(class_310 client, class_4597.class_4598 buffers) {
    }

    public static void method_25294(class_4587 pose, int x0, int y0, int x1, int y1, int color) {
    }

    public void method_25294(int x0, int y0, int x1, int y1, int color) {
    }

    protected void method_25296(class_4587 pose, int x0, int y0, int x1, int y1, int top, int bottom) {
    }

    public void method_25296(int x0, int y0, int x1, int y1, int top, int bottom) {
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        matrices.text(x, y, text, null);
        return 0;
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        matrices.text(x, y, text.getString(), text instanceof class_5250 styled ? styled.font() : null);
        return 0;
    }

    public void method_44379(int x0, int y0, int x1, int y1) {
        Frame.push(x0, y0, x1, y1);
    }

    public void method_44380() {
        Frame.pop();
    }

    public class_4587 method_51448() {
        return matrices;
    }
}
