// Stand-in (stubs/): input constants, intermediary names.
package net.minecraft;

public final class class_3675 {

    private class_3675() {
    }

    public enum class_307 {
        /** A key named by its GLFW key code. */
        field_1668
    }
}
