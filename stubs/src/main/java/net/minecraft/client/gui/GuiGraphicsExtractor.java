// Stand-in (stubs/): the 26.1 draw context. Fills draw nothing; texts are recorded under the pose
// (a JOML Matrix3x2fStack), and the scissor decides which are kept.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Frame;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Takes the GUI size from the client window, records each text at its pose-transformed point and x
 * scale in Frame, draws no fills, and keeps scissors on Frame's stack.
 */
public final class GuiGraphicsExtractor {

    private final Minecraft minecraft;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(32);

    public GuiGraphicsExtractor(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.method_22683().method_4486();
    }

    public int guiHeight() {
        return minecraft.method_22683().method_4502();
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record(x, y, text, null);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        record(x, y, text.getString(), text instanceof MutableComponent styled ? styled.font() : null);
    }

    private void record(int x, int y, String text, String font) {
        Vector2f at = pose.transformPosition(new Vector2f(x, y));
        Frame.text(at.x, at.y, pose.m00(), text, font);
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        Frame.push(x0, y0, x1, y1);
    }

    public void disableScissor() {
        Frame.pop();
    }
}
