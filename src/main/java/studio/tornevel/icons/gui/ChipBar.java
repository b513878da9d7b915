/*
 * A horizontal strip of filter chips that the caller fills with setRows and marks with
 * setSelected. setRows measures every chip once and stores its width and left offset in content
 * coordinates, and it also sets the scroller's maximum. Drawing and hit-testing both shift those
 * offsets by the scroller's value. A click only hands the chip's id to onSelect. The highlight
 * moves only when the caller then calls setSelected, so the caller owns the selection state.
 * setSize re-derives the scroll maximum from the stored content width.
 */
package studio.tornevel.icons.gui;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A horizontally scrolling row of filter chips. Mouse wheel scrolling is handled by
 * {@link Scroller}.
 */
final class ChipBar extends AbstractWidget {

    /**
     * GAP is the space between chips and between a status dot and its label. PAD is the inner
     * padding on each side of a chip.
     */
    private static final int GAP = 4;
    private static final int PAD = 7;
    private static final int RADIUS = 3;

    /**
     * One filter. {@code color}, when set, renders a status dot at the chip's leading edge.
     */
    record Row(String id, String label, int count, int color) {
        Row(String id, String label, int count) {
            this(id, label, count, 0);
        }
    }

    /**
     * Diameter of the status dot, also reused as the space between a label and its count.
     */
    private static final int DOT = 5;

    private final Font font = Minecraft.getInstance().font;
    private final Scroller scroller = new Scroller();
    private final Consumer<String> onSelect;
    private List<Row> rows = List.of();
    /**
     * widths and offsets are parallel to rows, are rebuilt together in setRows, and must stay the
     * same length.
     */
    private int[] widths = new int[0];
    private int[] offsets = new int[0];
    private int contentWidth;
    /**
     * Id of the highlighted chip; an id matching no row simply highlights nothing.
     */
    private String selected;
    /** Solid colour the chip strip fades to at its edges. */
    private int backdrop = Theme.SURFACE_TOP;

    ChipBar(int x, int y, int width, int height, Consumer<String> onSelect) {
        super(x, y, width, height, Component.literal("Ресурс-паки"));
        this.onSelect = onSelect;
    }

    void setBackdrop(int backdrop) {
        this.backdrop = backdrop;
    }

    /**
     * Example: widths 30 and 40 give offsets 0 and 34, x ends at 78, contentWidth is 74, and a
     * 60-wide bar gets a maximum scroll of 14. An empty list gives a contentWidth of 0.
     */
    void setRows(List<Row> rows) {
        this.rows = List.copyOf(rows);
        widths = new int[rows.size()];
        offsets = new int[rows.size()];
        int x = 0;
        for (int i = 0; i < rows.size(); i++) {
            widths[i] = chipWidth(rows.get(i));
            offsets[i] = x;
            x += widths[i] + GAP;
        }
        contentWidth = Math.max(0, x - GAP);
        scroller.setMax(Math.max(0, contentWidth - width));
    }

    /**
     * Example: a 20 px label with a count whose text is 6 px gives 20 + 5 + 6 = 31, plus 14
     * padding = 45; a status colour adds another 9.
     */
    private int chipWidth(Row row) {
        int text = font.width(row.label());
        if (row.count() > 0) text += DOT + font.width(String.valueOf(row.count()));
        if (row.color() != 0) text += DOT + GAP;
        return text + PAD * 2;
    }

    void setSelected(String id) {
        selected = id;
    }

    /**
     * Scrolls the strip so the selected chip is in view.
     */
    void revealSelected() {
        // Reads offsets, so it assumes setRows has run for the current rows.
        int index = indexOf(selected);
        if (index < 0) return;
        float scroll = scroller.value();
        if (offsets[index] < scroll) {
            scroller.dragTo(offsets[index] - GAP);
        } else if (offsets[index] + widths[index] > scroll + width) {
            // Example: offset 100, width 40, bar width 120, scroll 0: the right edge 140 passes
            // 120, so the target is 100 + 40 - 120 + 4 = 24, leaving a GAP margin.
            scroller.dragTo(offsets[index] + widths[index] - width + GAP);
        }
    }

    private int indexOf(String id) {
        for (int i = 0; i < rows.size(); i++) if (Objects.equals(rows.get(i).id(), id)) return i;
        return -1;
    }

    private int chipAt(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY)) return -1;
        // Converts the pointer to a content coordinate; points in the gaps between chips match no
        // chip and return -1.
        int local = (int) (mouseX - getX() + scroller.value());
        for (int i = 0; i < rows.size(); i++) {
            if (local >= offsets[i] && local < offsets[i] + widths[i]) return i;
        }
        return -1;
    }

    /**
     * Resizing the widget must re-derive its maximum scroll or the content becomes
     * unreachable after a layout change.
     */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        scroller.setMax(Math.max(0, contentWidth - width));
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Updated before its value is read, so this frame's offset drives both drawing and the
        // hover test.
        scroller.update();
        int x0 = getX(), y0 = getY();
        int x1 = x0 + width, y1 = y0 + height;
        int offset = Math.round(scroller.value());
        int hovered = chipAt(mouseX, mouseY);
        Theme.pushClip(g, x0, y0, x1, y1);
        for (int i = 0; i < rows.size(); i++) {
            int chipX = x0 + offsets[i] - offset;
            // Chips lying wholly outside the strip are not drawn.
            if (chipX + widths[i] < x0 || chipX > x1) continue;
            drawChip(g, rows.get(i), chipX, y0, chipX + widths[i], y1, i == hovered);
        }
        Theme.popClip(g);
        // Fade the edges where more chips lie beyond the visible area.
        if (scroller.max() > 0) {
            // The left fade appears only once scrolled off the start, and the right fade only
            // before the maximum, each PAD + 3 = 10 px wide.
            if (offset > 0) Theme.hGradient(g, x0, y0, x0 + PAD + 3, y1, backdrop, Theme.alpha(backdrop, 0));
            if (offset < scroller.max()) {
                Theme.hGradient(g, x1 - PAD - 3, y0, x1, y1, Theme.alpha(backdrop, 0), backdrop);
            }
        }
    }

    private void drawChip(GuiGraphicsExtractor g, Row row, int x0, int y0, int x1, int y1, boolean hovered) {
        boolean active = Objects.equals(row.id(), selected);
        // The selected style wins over hover.
        if (active) {
            Theme.roundFill(g, x0, y0, x1, y1, Theme.ACCENT_DEEP, RADIUS);
            Theme.roundBorder(g, x0, y0, x1, y1, Theme.ACCENT, RADIUS);
            Theme.glow(g, x0, y0, x1, y1, Theme.alpha(Theme.ACCENT, 80), RADIUS);
        } else if (hovered) {
            Theme.roundFill(g, x0, y0, x1, y1, Theme.RAISED_HOVER, RADIUS);
        } else {
            Theme.roundFill(g, x0, y0, x1, y1, Theme.RAISED, RADIUS);
        }
        // Centres text assuming an 8 px line height.
        int textY = y0 + (y1 - y0 - 8) / 2;
        int textX = x0 + PAD;
        if (row.color() != 0) {
            Theme.dot(g, textX, y0 + (y1 - y0 - DOT) / 2, row.color(), true);
            textX += DOT + GAP;
        }
        // The label gets only the width left after the count and its DOT spacing.
        String label = Theme.trim(font, row.label(),
                x1 - PAD - textX - (row.count() > 0 ? font.width(String.valueOf(row.count())) + DOT : 0));
        g.text(font, label, textX, textY, active ? Theme.ACCENT_TEXT : hovered ? Theme.TEXT : Theme.TEXT_MUTED, false);
        if (row.count() > 0) {
            String count = String.valueOf(row.count());
            g.text(font, count, x1 - PAD - font.width(count), textY, active ? Theme.ACCENT_DIM : Theme.TEXT_DIM, false);
        }
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        int index = chipAt(event.x(), event.y());
        if (index >= 0) onSelect.accept(rows.get(index).id());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Returning false lets the wheel event reach other widgets when the pointer is elsewhere
        // or nothing can scroll.
        if (!isMouseOver(mouseX, mouseY) || scroller.max() <= 0) return false;
        double amount = scrollY != 0 ? scrollY : scrollX; // a trackpad may report the sideways axis
        // Negated so a positive wheel step moves toward the start, at 42 px per step.
        scroller.scrollBy((float) -amount * 42);
        return true;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
