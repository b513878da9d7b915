// Stand-in (stubs/): a mouse button at a GUI position, 26.1 names.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {

    public int button() {
        return buttonInfo.button();
    }
}
