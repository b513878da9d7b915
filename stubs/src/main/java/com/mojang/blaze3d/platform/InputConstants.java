// Stand-in (stubs/): input constants, 26.1 names.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    public static final int KEY_K = 75;

    private InputConstants() {
    }

    public enum Type {
        /** A key named by its GLFW key code. */
        KEYSYM
    }
}
