/*
 * A flat themed button whose fill, border, text colour and extra effects are chosen from its Kind,
 * the toggle flag on, and whether it is active and hovered or focused. A click runs the supplied
 * action.
 */
package studio.tornevel.icons.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Themed flat button in normal, primary and ghost styles. */
final class GuiButton extends AbstractWidget {

    private static final int RADIUS = 3;

    /**
     * NORMAL can show a toggled state, PRIMARY is accent-filled with a glow, and GHOST is
     * invisible until lit.
     */
    enum Kind {
        NORMAL,
        PRIMARY,
        GHOST
    }

    private final Runnable action;
    private final Kind kind;
    /**
     * Toggle flag; it changes the fill and border only for NORMAL, and the text colour for NORMAL
     * and GHOST.
     */
    private boolean on;

    GuiButton(int x, int y, int width, int height, Component message,
              Kind kind, Runnable action) {
        super(x, y, width, height, message);
        this.kind = kind;
        this.action = action;
    }

    void setOn(boolean on) {
        this.on = on;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        action.run();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x0 = getX(), y0 = getY(), x1 = x0 + width, y1 = y0 + height;
        // An inactive button never lights up on hover or focus.
        boolean lit = isHoveredOrFocused() && active;
        int background = switch (kind) {
            case NORMAL -> on ? (lit ? Theme.ACCENT_DEEP : Theme.shade(Theme.ACCENT_DEEP, 0.72f))
                    : lit ? Theme.RAISED_HOVER : Theme.RAISED;
            case PRIMARY -> !active ? Theme.RAISED : lit ? Theme.ACCENT_HI : Theme.ACCENT;
            case GHOST -> lit ? 0x1FFFFFFF : 0x00000000;
        };
        int border = switch (kind) {
            case NORMAL -> on ? Theme.ACCENT_DIM : lit ? Theme.LINE : Theme.LINE_SOFT;
            case PRIMARY -> !active ? Theme.LINE_SOFT : lit ? Theme.ACCENT_HI : Theme.ACCENT;
            case GHOST -> lit ? Theme.LINE : 0x00000000;
        };
        // A zero alpha byte skips the draw, so an unlit GHOST paints nothing.
        if (background >>> 24 != 0) Theme.roundFill(g, x0, y0, x1, y1, background, RADIUS);
        if (border >>> 24 != 0) Theme.roundBorder(g, x0, y0, x1, y1, border, RADIUS);
        // The top highlight line is drawn only on lit NORMAL buttons taller than 6 px, inset by
        // RADIUS to sit inside the rounded corners.
        if (lit && kind != Kind.PRIMARY && kind != Kind.GHOST && height > 6) {
            Theme.hLine(g, x0 + RADIUS, x1 - RADIUS, y0 + 1, 0x24FFFFFF);
        }
        if (kind == Kind.PRIMARY && active) {
            Theme.glow(g, x0, y0, x1, y1, Theme.alpha(Theme.ACCENT, lit ? 102 : 56), RADIUS);
        }
        // Inactive buttons always use dim text, whatever their kind.
        int textColor = !active ? Theme.TEXT_DIM : switch (kind) {
            case PRIMARY -> Theme.textOn(Theme.ACCENT);
            default -> on ? Theme.ACCENT_TEXT : lit ? Theme.TEXT : Theme.TEXT_MUTED;
        };
        Font font = Minecraft.getInstance().font;
        // The label is trimmed to leave 2 px each side, then centred assuming 8 px text; only
        // PRIMARY text has a shadow.
        String label = Theme.trim(font, getMessage().getString(), width - 4);
        g.text(font, label, x0 + (width - font.width(label)) / 2, y0 + (height - 8) / 2, textColor,
                kind == Kind.PRIMARY);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
