// Stand-in (stubs/): a literal chat text with a style, intermediary names.
package net.minecraft;

public final class class_5250 implements class_2561 {

    private final String text;
    private class_2583 style = class_2583.field_24360;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** The font the text is drawn in, or null for the default one. */
    public String font() {
        return style.font() == null ? null : style.font().toString();
    }

    @Override
    public String getString() {
        return text;
    }
}
