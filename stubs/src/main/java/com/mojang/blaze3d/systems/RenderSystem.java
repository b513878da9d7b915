// Stand-in (stubs/): the 1.19 render system, only its scissor, in window pixels from the bottom left.
package com.mojang.blaze3d.systems;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.client.main.Frame;

public final class RenderSystem {

    private RenderSystem() {
    }

    public static void enableScissor(int x, int y, int width, int height) {
        class_1041 window = class_310.method_1551().method_22683();
        double scale = window.method_4495();
        int y1 = (int) ((window.method_4506() - y) / scale);
        Frame.scissor(new int[] {(int) (x / scale), y1 - (int) (height / scale),
                (int) ((x + width) / scale), y1});
    }

    public static void disableScissor() {
        Frame.scissor(null);
    }
}
