/*
 * A clickable rectangle drawn in one of three styles. The owner places it with setBounds, sets
 * visible, enabled and on, and passes mouse coordinates to render each frame and to click on each
 * press. Both of those go through isOver. A hidden button neither highlights nor fires. A disabled
 * one is still drawn but never runs its action.
 */
package studio.tornevel.icons.ui;

/**
 * Лаконичная кнопка. Три стиля: обычный, акцентный и «призрак».
 */
public final class Button {

    public enum Kind { NORMAL, PRIMARY, GHOST }

    private static final int RADIUS = 3;

    private int x;
    private int y;
    private int width;
    private int height;
    private String label;
    private final Kind kind;
    private final Runnable action;
    private String tooltip;
    /**
     * These fields are public and read on every render and click, so a change shows from the next
     * frame.
     */
    public boolean visible = true;
    public boolean enabled = true;
    private boolean on;

    public Button(int x, int y, int width, int height, String label, Kind kind,
                  Runnable action) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.label = label;
        this.kind = kind;
        this.action = action;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String tooltip() {
        return tooltip;
    }

    /** Подсвечивает кнопку (для переключателей); стиль зависит от {@link Kind}. */
    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean isOver(double mouseX, double mouseY) {
        // Bounds are half-open. With x 10 and width 20, x 30 is already outside, so buttons placed
        // edge to edge never both claim a point.
        return visible && mouseX >= x && mouseX < x + width
                && mouseY >= y && mouseY < y + height;
    }

    /** @return {@code true}, если клик пришёлся по кнопке. */
    public boolean click(double mouseX, double mouseY) {
        // A press on a disabled button returns false, which leaves the event for the caller to
        // pass on.
        if (!isOver(mouseX, mouseY) || !enabled) {
            return false;
        }
        action.run();
        return true;
    }

    public void render(Gfx g, int mouseX, int mouseY) {
        if (!visible) {
            return;
        }
        int x0 = x;
        int y0 = y;
        int x1 = x + width;
        int y1 = y + height;
        boolean hot = isOver(mouseX, mouseY) && enabled;

        int fill;
        int border;
        switch (kind) {
            case PRIMARY -> {
                fill = !enabled ? Theme.RAISED : hot ? Theme.ACCENT_HI : Theme.ACCENT;
                border = !enabled ? Theme.LINE_SOFT : hot ? Theme.ACCENT_HI : Theme.ACCENT;
            }
            case GHOST -> {
                fill = hot ? 0x1FFFFFFF : 0x00000000;
                border = hot ? Theme.LINE : 0x00000000;
            }
            default -> {
                // Only NORMAL uses on for its fill and border. When on and not hovered, the deep
                // accent is darkened to 0.72.
                fill = on
                        ? (hot ? Theme.ACCENT_DEEP : Theme.shade(Theme.ACCENT_DEEP, 0.72f))
                        : (hot ? Theme.RAISED_HOVER : Theme.RAISED);
                border = on ? Theme.ACCENT_DIM : (hot ? Theme.LINE : Theme.LINE_SOFT);
            }
        }
        // The unsigned shift takes the alpha byte of the ARGB colour. Zero alpha skips the call,
        // which is how GHOST draws no fill or border at rest.
        if (fill >>> 24 != 0) {
            Theme.roundFill(g, x0, y0, x1, y1, fill, RADIUS);
        }
        if (border >>> 24 != 0) {
            Theme.roundBorder(g, x0, y0, x1, y1, border, RADIUS);
        }
        // The top highlight line is inset by RADIUS at both ends and is skipped on buttons 6 or
        // fewer pixels tall.
        if (hot && kind == Kind.NORMAL && height > 6) {
            Theme.hLine(g, x0 + RADIUS, x1 - RADIUS, y0 + 1, 0x24FFFFFF);
        }
        if (kind == Kind.PRIMARY && enabled) {
            Theme.glow(g, x0, y0, x1, y1, Theme.alpha(Theme.ACCENT, hot ? 0x66 : 0x38), 3);
        }

        // The cases are checked in order: disabled, then PRIMARY, then on, then hover.
        int color = !enabled ? Theme.TEXT_DIM
                : kind == Kind.PRIMARY ? Theme.textOn(Theme.ACCENT)
                : on ? Theme.ACCENT_TEXT : hot ? Theme.TEXT : Theme.TEXT_MUTED;
        String shown = Theme.trim(g, label, width - 4);
        int tx = x0 + (width - g.width(shown)) / 2;
        // Centres an 8-pixel text line. Width 60 with text 30 gives tx = x0 + 15, and height 20
        // gives ty = y0 + 6. Odd remainders round down.
        int ty = y0 + (height - 8) / 2;
        g.text(shown, tx, ty, color, kind == Kind.PRIMARY);
    }
}
