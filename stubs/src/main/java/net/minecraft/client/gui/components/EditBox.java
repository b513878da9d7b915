// Stand-in (stubs/): a one-line text box of a 26.1 screen; typing appends, Backspace deletes, and
// each change goes to the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * Cuts each set value to the maximum length, 32 unless set, and passes it to the responder. When
 * focused, typing appends characters at or above space while under the limit, and Backspace (259)
 * drops the last code point; an empty unfocused box draws its hint.
 */
public final class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setBordered(boolean bordered) {
    }

    public void setTextColor(int color) {
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) {
            responder.accept(this.value);
        }
    }

    @Override
    public boolean charTyped(char character) {
        if (!isFocused() || character < ' ' || value.length() >= maxLength) {
            return false;
        }
        setValue(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || event.key() != 259 || value.isEmpty()) {
            return false;
        }
        setValue(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!value.isEmpty()) {
            g.text(font, value, getX(), getY(), 0, false);
        } else if (hint != null && !isFocused()) {
            g.text(font, hint.getString(), getX(), getY(), 0, false);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
