// Stand-in (stubs/): a chat text's style, only its font, 26.1 names.
package net.minecraft.network.chat;

public record Style(FontDescription font) {

    public static final Style EMPTY = new Style(null);

    public Style withFont(FontDescription font) {
        return new Style(font);
    }
}
