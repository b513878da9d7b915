// Stand-in (stubs/): the game window, intermediary names; a GUI size at a fixed scale of 2.
package net.minecraft;

public final class class_1041 {

    private int width = 640;
    private int height = 360;

    /** A new GUI size, as when the window is resized. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }

    public double method_4495() {
        return 2.0;
    }

    public int method_4506() {
        return (int) (height * method_4495());
    }
}
