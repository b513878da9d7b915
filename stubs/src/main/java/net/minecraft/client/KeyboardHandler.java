// Stand-in (stubs/): the 26.1 name of the keyboard handler; the clipboard is kept once in class_309.
package net.minecraft.client;

import net.minecraft.class_309;

public final class KeyboardHandler extends class_309 {

    public void setClipboard(String text) {
        method_1455(text);
    }
}
