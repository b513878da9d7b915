// Stand-in (stubs/): which mouse button an event carries, 26.1 names; button 0 left, 1 right.
package net.minecraft.client.input;

public record MouseButtonInfo(int button) {
}
