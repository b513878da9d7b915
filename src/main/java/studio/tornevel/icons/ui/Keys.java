package studio.tornevel.icons.ui;

import org.lwjgl.glfw.GLFW;

/** Reads the GLFW modifier bits that key and mouse events carry. */
public final class Keys {

    private Keys() {
    }

    public static boolean shift(int modifiers) {
        return (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
    }

    public static boolean control(int modifiers) {
        return (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
    }
}
