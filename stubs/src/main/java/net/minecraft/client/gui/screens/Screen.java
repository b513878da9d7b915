// Stand-in (stubs/): a 26.1 screen. Routes the game's input to its widgets with their focus
// (click, release, drag, wheel, keys, typed characters), closes on Esc, draws its widgets and
// shows a hovered widget's tooltip.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.Frame;
import net.minecraft.network.chat.Component;

/**
 * Keeps its widgets and the focused one, cleared on each resize before init rebuilds them. A click
 * goes to widgets in added order over a copy, so handlers may change the list; the first to take
 * it gets focus and the drag, drags reach it until release, and release, keys and typed characters
 * go only to the focused widget, except Esc, which closes. Rendering draws background, widgets,
 * then each hovered tooltip.
 */
public abstract class Screen {

    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;

    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;
    private boolean dragging;

    protected Screen(Component title) {
    }

    /** Lays the screen out for a size: on show and on each new window size. */
    public final void resize(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    public void onClose() {
        minecraft.setScreenAndShow(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : children) {
            widget.extractRenderState(g, mouseX, mouseY, partialTick);
        }
    }

    /** One frame: background, the screen, then the tooltip of the widget under the pointer. */
    public final void render(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        extractBackground(g, mouseX, mouseY, 0);
        extractRenderState(g, mouseX, mouseY, 0);
        for (AbstractWidget widget : children) {
            if (widget.getTooltip() != null && widget.isMouseOver(mouseX, mouseY)) {
                Frame.tooltip(widget.getTooltip().message().getString());
            }
        }
    }

    public boolean keyPressed(KeyEvent event) {
        if (event.key() == 256) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }

    /** The first widget that takes the press gets the focus and the drag that follows. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.mouseClicked(event, doubleClick)) {
                setFocused(widget);
                dragging = true;
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        if (focused != null) {
            focused.onRelease(event);
        }
        return focused != null;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (!dragging || focused == null) {
            return false;
        }
        focused.mouseDragged(event, dragX, dragY);
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (AbstractWidget widget : children) {
            if (widget.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
                return true;
            }
        }
        return false;
    }
}
