// Stand-in (stubs/): a literal chat text with a style, 26.1 names.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public final class MutableComponent implements Component {

    private final String text;
    private Style style;

    MutableComponent(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    /** The font the text is drawn in, or null for the default one. */
    public String font() {
        return style.font() instanceof FontDescription.Resource resource ? resource.id().toString() : null;
    }

    @Override
    public String getString() {
        return text;
    }
}
