// Stand-in (stubs/): a mouse button at a GUI position, 26.1 names; button 0 left, 1 right.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
