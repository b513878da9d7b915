// Stand-in (stubs/): the game client, intermediary names. The one client is a Minecraft, which
// extends this class, so both names reach the same window, packs, clipboard and world.
package net.minecraft;

import net.minecraft.client.main.Packs;

public class class_310 {

    private static class_310 instance;

    public final class_309 field_1774;
    public final class_327 field_1772;
    public class_638 field_1687;
    public class_437 field_1755;

    private final class_1041 window = new class_1041();
    private final class_4599 buffers = new class_4599();
    private final class_3300 resources;
    private final class_3283 packs;

    protected class_310(class_309 keyboard, class_327 font, Packs packs) {
        this.field_1774 = keyboard;
        this.field_1772 = font;
        this.resources = new class_3300(packs);
        this.packs = new class_3283(packs);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Shows a screen laid out for the window, or none. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.resize(this, window.method_4486(), window.method_4502());
        }
    }

    public class_3300 method_1478() {
        return resources;
    }

    public class_3283 method_1520() {
        return packs;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_4599 method_22940() {
        return buffers;
    }
}
