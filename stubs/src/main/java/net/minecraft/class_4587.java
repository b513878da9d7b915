// Stand-in (stubs/): a stack of pose matrices, intermediary names, on JOML.
package net.minecraft;

import net.minecraft.client.main.Frame;

import org.joml.Matrix4fStack;
import org.joml.Vector3f;

public final class class_4587 {

    private final Matrix4fStack matrices = new Matrix4fStack(32);

    public void method_22903() {
        matrices.pushMatrix();
    }

    public void method_22909() {
        matrices.popMatrix();
    }

    public void method_22904(double x, double y, double z) {
        matrices.translate((float) x, (float) y, (float) z);
    }

    public void method_46416(float x, float y, float z) {
        matrices.translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        matrices.scale(x, y, z);
    }

    /** Records a text drawn at x, y under the current pose. */
    void text(float x, float y, String text, String font) {
        Vector3f at = matrices.transformPosition(new Vector3f(x, y, 0));
        Frame.text(at.x, at.y, matrices.m00(), text, font);
    }
}
