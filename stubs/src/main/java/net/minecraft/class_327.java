// Stand-in (stubs/): the text renderer, intermediary names; drawing records the text.
package net.minecraft;

import net.minecraft.client.main.Frame;

/**
 * Measures and records text via Frame; draws return 0, not the game's end x.
 */
public class class_327 {

    public int method_1727(String text) {
        return Frame.width(text);
    }

    public int method_27525(class_2561 text) {
        return Frame.width(text.getString());
    }

    public int method_1720(class_4587 pose, String text, float x, float y, int color) {
        pose.text(x, y, text, null);
        return 0;
    }

    public int method_1729(class_4587 pose, String text, float x, float y, int color) {
        pose.text(x, y, text, null);
        return 0;
    }

    public int method_30883(class_4587 pose, class_2561 text, float x, float y, int color) {
        pose.text(x, y, text.getString(), text instanceof class_5250 styled ? styled.font() : null);
        return 0;
    }
}
