/*
 * A horizontally scrolling strip of filter chips. setRows copies the list and marks it unmeasured.
 * measure then runs lazily on the next render or revealSelected, because chip widths need text
 * metrics from Gfx. It fills in each chip's width, its left offset in content space and the
 * scroller range. Hit tests map the mouse into content space by adding the scroll value, and a
 * click only reports the chip id to the Listener; the highlight follows setSelected, so the owner
 * has to call it back. Until the first measure, chipAt finds nothing and clicks are ignored.
 */
package studio.tornevel.icons.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Полоса чипов-фильтров с горизонтальной прокруткой.
 */
public final class ChipBar {

    /** Одна строка полосы фильтров. */
    public static final class Row {

        private final String id;
        private final String label;
        private final int count;
        /**
         * Zero means no colour dot, and then chipWidth also leaves out the dot and its spacing.
         */
        private final int color;

        public Row(String id, String label, int count) {
            this(id, label, count, 0);
        }

        public Row(String id, String label, int count, int color) {
            this.id = id;
            this.label = label;
            this.count = count;
            this.color = color;
        }

        public String id() {
            return id;
        }

        public String label() {
            return label;
        }

        public int count() {
            return count;
        }

        public int color() {
            return color;
        }
    }

    /** Куда доставляется выбор. */
    public interface Listener {

        void selected(String id);
    }

    private static final int PAD = 7;
    private static final int GAP = 4;
    private static final int RADIUS = 3;
    private static final int DOT = 5;

    private final Scroller scroller = new Scroller();
    private final Listener listener;

    private int x;
    private int y;
    private int width;
    private int height;
    private List<Row> rows = Collections.emptyList();
    /**
     * widths and offsets run parallel to rows by index and are rebuilt together by measure.
     */
    private int[] widths = new int[0];
    private int[] offsets = new int[0];
    private int contentWidth;
    private boolean measured;
    private String selected;
    private int backdrop = Theme.SURFACE_TOP;

    public ChipBar(Listener listener) {
        this.listener = listener;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // This uses the contentWidth from the last measure. If rows were replaced since then, the
        // next measure sets the range again.
        scroller.setMax(Math.max(0, contentWidth - width));
    }

    /** Цвет фона панели для градиентов-затенителей. */
    public void setBackdrop(int color) {
        this.backdrop = color;
    }

    public void setRows(List<Row> rows) {
        // The copy keeps the measured arrays in step with the rows even if the caller later edits
        // its own list.
        this.rows = new ArrayList<>(rows);
        measured = false;
    }

    public void setSelected(String id) {
        selected = id;
    }

    private void measure(Gfx g) {
        widths = new int[rows.size()];
        offsets = new int[rows.size()];
        int cursor = 0;
        for (int i = 0; i < rows.size(); i++) {
            widths[i] = chipWidth(g, rows.get(i));
            offsets[i] = cursor;
            cursor += widths[i] + GAP;
        }
        // The loop adds a GAP after every chip, so one is taken back. Widths 30 and 40 give
        // offsets 0 and 34, cursor 78 and contentWidth 74, and a 50-wide bar then gets a scroll
        // range of 24. With no rows, both stay 0.
        contentWidth = Math.max(0, cursor - GAP);
        scroller.setMax(Math.max(0, contentWidth - width));
        measured = true;
    }

    private int chipWidth(Gfx g, Row row) {
        int base = g.width(row.label());
        if (row.count() > 0) {
            // A count adds DOT pixels of spacing plus its digits. Label 20 with count 12 measuring
            // 10 gives 20 + 5 + 10 + 14 = 49.
            base += DOT + g.width(String.valueOf(row.count()));
        }
        if (row.color() != 0) {
            base += DOT + GAP;
        }
        return base + PAD * 2;
    }

    /** Прокручивает так, чтобы выбранный чип оказался в кадре. */
    public void revealSelected(Gfx g) {
        if (!measured) {
            measure(g);
        }
        // An id not found among the rows gives -1, and then nothing scrolls.
        int chip = indexOf(selected);
        if (chip < 0) {
            return;
        }
        float value = scroller.value();
        // A chip cut off on the left scrolls to its offset less GAP. A chip cut off on the right
        // scrolls so that its right edge plus GAP meets the bar edge: offset 100, width 40 and bar
        // 120 at scroll 0 ask for 24.
        if (offsets[chip] < value) {
            scroller.dragTo(offsets[chip] - GAP);
        } else if (offsets[chip] + widths[chip] > value + width) {
            scroller.dragTo(offsets[chip] + widths[chip] - width + GAP);
        }
    }

    private int indexOf(String id) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int chipAt(double mouseX, double mouseY) {
        if (!isOver(mouseX, mouseY) || !measured) {
            return -1;
        }
        // The cast drops the fraction. Points in the GAP between chips match no chip and give -1.
        int local = (int) (mouseX - x + scroller.value());
        for (int i = 0; i < rows.size(); i++) {
            if (local >= offsets[i] && local < offsets[i] + widths[i]) {
                return i;
            }
        }
        return -1;
    }

    /** @return {@code true}, если клик пришёлся по чипу. */
    public boolean click(double mouseX, double mouseY) {
        int chip = chipAt(mouseX, mouseY);
        if (chip < 0) {
            return false;
        }
        listener.selected(rows.get(chip).id());
        return true;
    }

    public boolean scroll(double mouseX, double mouseY, double amount) {
        if (!isOver(mouseX, mouseY) || scroller.max() <= 0) {
            return false;
        }
        // The bar moves 42 pixels per wheel unit, and the sign is flipped so a positive amount
        // moves toward the start. With nothing to scroll, the method returns false so the event
        // can go elsewhere.
        scroller.scrollBy((float) -amount * 42);
        return true;
    }

    public void render(Gfx g, int mouseX, int mouseY) {
        if (!measured) {
            measure(g);
        }
        // update runs before value is read, so this frame draws the current scroll position,
        // rounded to whole pixels.
        scroller.update();
        int x0 = x;
        int y0 = y;
        int x1 = x + width;
        int y1 = y + height;
        int scrolled = Math.round(scroller.value());
        int hover = chipAt(mouseX, mouseY);

        Theme.pushClip(g, x0, y0, x1, y1);
        for (int i = 0; i < rows.size(); i++) {
            int left = x0 + offsets[i] - scrolled;
            // Chips lying wholly left or right of the bar are skipped. Partly visible ones are
            // drawn and cut by the clip.
            if (left + widths[i] < x0 || left > x1) {
                continue;
            }
            drawChip(g, rows.get(i), left, y0, left + widths[i], y1, i == hover);
        }
        Theme.popClip(g);

        // Затеняем только то, что реально есть за пределами кадра.
        if (scroller.max() > 0) {
            if (scrolled > 0) {
                Theme.hGradient(g, x0, y0, x0 + 10, y1, backdrop, Theme.alpha(backdrop, 0));
            }
            // Each fade is 10 pixels wide and runs from the backdrop colour to its transparent
            // form, on whichever side still has content.
            if (scrolled < scroller.max()) {
                Theme.hGradient(g, x1 - 10, y0, x1, y1, Theme.alpha(backdrop, 0), backdrop);
            }
        }
    }

    private void drawChip(Gfx g, Row row, int x0, int y0, int x1, int y1, boolean hovered) {
        // The selected chip is matched by id, not by index, so it stays highlighted after setRows
        // reorders the list.
        boolean active = row.id().equals(selected);
        if (active) {
            Theme.roundFill(g, x0, y0, x1, y1, Theme.ACCENT_DEEP, RADIUS);
            Theme.roundBorder(g, x0, y0, x1, y1, Theme.ACCENT, RADIUS);
            Theme.glow(g, x0, y0, x1, y1, Theme.alpha(Theme.ACCENT, 0x50), RADIUS);
        } else {
            Theme.roundFill(g, x0, y0, x1, y1,
                    hovered ? Theme.RAISED_HOVER : Theme.RAISED, RADIUS);
        }

        int cy = y0 + (y1 - y0 - 8) / 2;
        int tx = x0 + PAD;
        if (row.color() != 0) {
            // The dot is centred vertically and moves the label start by DOT + GAP, the same
            // amount chipWidth added.
            Theme.dot(g, tx, y0 + (y1 - y0 - DOT) / 2, row.color(), true);
            tx += DOT + GAP;
        }
        // The label gets what is left after the right padding and the count space. These are the
        // same terms chipWidth added, so a label the chip was measured from fits without trimming.
        String label = Theme.trim(g, row.label(), x1 - PAD - tx
                - (row.count() > 0 ? DOT + g.width(String.valueOf(row.count())) : 0));
        g.text(label, tx, cy, active ? Theme.ACCENT_TEXT : hovered ? Theme.TEXT : Theme.TEXT_MUTED, false);
        if (row.count() > 0) {
            String count = String.valueOf(row.count());
            // The count is right-aligned against the right padding.
            g.text(count, x1 - PAD - g.width(count), cy,
                    active ? Theme.ACCENT_DIM : Theme.TEXT_DIM, false);
        }
    }
}
