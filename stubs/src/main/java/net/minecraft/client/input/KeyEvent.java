// Stand-in (stubs/): a key press, 26.1 names; modifiers are GLFW bits (1 Shift, 2 Ctrl).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {

    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }

    public boolean hasControlDown() {
        return (modifiers & 2) != 0;
    }
}
