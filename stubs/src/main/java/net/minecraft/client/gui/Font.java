// Stand-in (stubs/): the 26.1 name of the text renderer; metrics are kept once in class_327.
package net.minecraft.client.gui;

import net.minecraft.class_327;
import net.minecraft.client.main.Frame;
import net.minecraft.network.chat.Component;

public final class Font extends class_327 {

    public int width(String text) {
        return Frame.width(text);
    }

    public int width(Component text) {
        return Frame.width(text.getString());
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int width) {
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            if (Frame.width(text.substring(0, next)) > width) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }
}
