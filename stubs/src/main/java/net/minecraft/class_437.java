// Stand-in (stubs/): a screen, intermediary names. Each event goes to the screen's own overrides;
// both the 1.21 and the 1.19 forms of render, background and wheel are here.
package net.minecraft;

public abstract class class_437 {

    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;

    protected class_437(class_2561 title) {
    }

    /** Lays the screen out for a size: on show and on each new window size. */
    public final void resize(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25420(class_4587 matrices) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    /** Esc closes the screen. */
    public boolean method_25404(int key, int scancode, int modifiers) {
        if (key == 256) {
            field_22787.method_1507(null);
            return true;
        }
        return false;
    }

    public boolean method_25400(char character, int modifiers) {
        return false;
    }

    public boolean method_25421() {
        return true;
    }
}
