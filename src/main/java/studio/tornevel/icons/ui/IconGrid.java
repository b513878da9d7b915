/*
 * A scrolling grid of fixed 48 by 48 cells, one per glyph. setGlyphs wraps each glyph in a Cell,
 * clears selection and scroll, and calls layout, which derives the column count and scroll range
 * from the width; setBounds reruns layout on resize. render draws only the rows inside the view
 * and recomputes the hovered cell, so hoveredGlyph reflects the last frame. Clicks and keys change
 * the selection through select, which scrolls the cell into view before reporting it, and clicks
 * and Enter also ask the Listener to copy. A scrollbar drag runs from click through drag to
 * release.
 */
package studio.tornevel.icons.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import studio.tornevel.icons.core.Glyph;

/**
 * Сетка глифов с виртуализацией, стрелочной навигацией и копированием по клику.
 */
public final class IconGrid {

    /** Куда уходит копирование и выделение выбранного глифа. */
    public interface Listener {

        /**
         * escape is true for a right click or for Enter with Shift.
         */
        void copy(Glyph glyph, boolean escape);

        /**
         * Called on every select, even when the index stays the same, such as Left at index 0.
         */
        void selected(Glyph glyph);
    }

    /** Одна ячейка сетки. */
    private static final class Cell {

        private final Glyph glyph;
        /**
         * This is -1 until the first draw. The width needs Gfx, so it is measured lazily and then
         * cached.
         */
        private int advance = -1;

        Cell(Glyph glyph) {
            this.glyph = glyph;
        }

        int advance(Gfx g) {
            if (advance < 0) {
                // Kept at 1 or more, so drawGlyph can divide by it.
                advance = Math.max(1, g.glyphWidth(glyph.character(), glyph.font()));
            }
            return advance;
        }
    }

    private static final int CELL_WIDTH = 48;
    private static final int CELL_HEIGHT = 48;
    private static final int GAP = 4;
    private static final int RADIUS = 3;
    private static final int LABEL_HEIGHT = 11;
    private static final int MAX_SCALE = 4;
    private static final int SCROLLBAR_WIDTH = 3;
    private final Scroller scroller = new Scroller();
    private final Listener listener;

    private int x;
    private int y;
    private int width;
    private int height;
    private List<Cell> cells = Collections.emptyList();
    private int columns = 1;
    /**
     * -1 means nothing is selected. setGlyphs resets it because indexes refer to the old list.
     */
    private int selected = -1;
    /**
     * Set by each render from the mouse position.
     */
    private int hovered = -1;
    /**
     * Set by a click on the scrollbar strip and cleared by release. While it is set, drag moves
     * the scroll.
     */
    private boolean draggingBar;

    public IconGrid(Listener listener) {
        this.listener = listener;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        layout();
    }

    public void setGlyphs(List<Glyph> glyphs) {
        List<Cell> fresh = new ArrayList<>(glyphs.size());
        for (Glyph glyph : glyphs) {
            fresh.add(new Cell(glyph));
        }
        cells = fresh;
        selected = -1;
        scroller.reset();
        layout();
    }

    private void layout() {
        // Columns are added while n cells plus n - 1 gaps fit the width. Width 200 gives 204 / 52
        // = 3, since 4 cells would need 204 pixels. At least one column is kept.
        columns = Math.max(1, (width + GAP) / (CELL_WIDTH + GAP));
        int rows = (cells.size() + columns - 1) / columns;
        // The local height is the content height, while the field is the view height. For example,
        // 10 cells in 3 columns make 4 rows, and 4 * 52 - 4 = 204 pixels.
        int height = rows * (CELL_HEIGHT + GAP) - GAP;
        scroller.setMax(Math.max(0, height - this.height));
    }

    /**
     * @return глиф под курсором или `null`.
     */
    public Glyph hoveredGlyph() {
        return hovered >= 0 && hovered < cells.size() ? cells.get(hovered).glyph : null;
    }

    public Glyph selectedGlyph() {
        return selected >= 0 && selected < cells.size() ? cells.get(selected).glyph : null;
    }

    public boolean isOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int cellAt(double mouseX, double mouseY) {
        if (!isOver(mouseX, mouseY)) {
            return -1;
        }
        int localX = (int) (mouseX - x);
        int localY = (int) (mouseY - y + scroller.value());
        // The modulo finds points in the 4-pixel gaps. localX 50 gives 50 % 52 = 50, which is past
        // the 48-pixel cell, so -1. localX 60 lands in column 1.
        if (localX % (CELL_WIDTH + GAP) >= CELL_WIDTH || localY % (CELL_HEIGHT + GAP) >= CELL_HEIGHT) {
            return -1;
        }
        int column = localX / (CELL_WIDTH + GAP);
        if (column >= columns) {
            return -1;
        }
        // Points below the last row, or in the empty tail of a partial last row, give an index
        // past the list and so -1.
        int index = localY / (CELL_HEIGHT + GAP) * columns + column;
        return index >= 0 && index < cells.size() ? index : -1;
    }

    private void select(int index) {
        // Out-of-range indexes are ignored, so callers may pass computed values.
        if (index < 0 || index >= cells.size()) {
            return;
        }
        selected = index;
        // reveal runs before the listener, so the scroll target is already set when the selection
        // is reported.
        reveal();
        listener.selected(cells.get(index).glyph);
    }

    /** Прокручивает кадр, если выделенный глиф ушёл за его границу. */
    private void reveal() {
        if (selected < 0) {
            return;
        }
        // Row top in content space. Index 7 in 3 columns is row 2 with top 104. In a 100-tall view
        // at scroll 0 its bottom of 152 overflows, so the scroll goes to 52.
        int top = selected / columns * (CELL_HEIGHT + GAP);
        float value = scroller.value();
        if (top < value) {
            scroller.dragTo(top);
        } else if (top + CELL_HEIGHT > value + height) {
            scroller.dragTo(top + CELL_HEIGHT - height);
        }
    }

    public void render(Gfx g, int mouseX, int mouseY) {
        scroller.update();
        int x0 = x;
        int y0 = y;
        int x1 = x + width;
        int y1 = y + height;
        // Updated before the empty check, so an empty grid reports no hovered glyph.
        hovered = cellAt(mouseX, mouseY);

        if (cells.isEmpty()) {
            return;
        }
        int offset = Math.round(scroller.value());
        // Rows are drawn from the one under the top edge through the one under the bottom edge,
        // both inclusive. Offset 60 and height 100 give rows 1 to 3 (60 / 52 and 160 / 52).
        int rowStart = Math.max(0, offset / (CELL_HEIGHT + GAP));
        int rowEnd = (offset + height) / (CELL_HEIGHT + GAP);

        Theme.pushClip(g, x0, y0, x1, y1);
        for (int row = rowStart; row <= rowEnd; row++) {
            for (int column = 0; column < columns; column++) {
                int index = row * columns + column;
                // The last row may be partial, so break stops at the end of the list.
                if (index >= cells.size()) {
                    break;
                }
                int cellX = x0 + column * (CELL_WIDTH + GAP);
                int cellY = y0 + row * (CELL_HEIGHT + GAP) - offset;
                drawCell(g, cells.get(index), index, cellX, cellY);
            }
        }
        Theme.popClip(g);

        if (scroller.max() > 0) {
            // The bar is highlighted while it is dragged or while the mouse is over the grid.
            Theme.scrollbar(g, x1 - SCROLLBAR_WIDTH, y0, y1, scroller.value(), scroller.max(),
                    height, draggingBar || isOver(mouseX, mouseY));
        }
    }

    private void drawCell(Gfx g, Cell cell, int index, int cellX, int cellY) {
        boolean hot = index == hovered;
        boolean selectedCell = index == selected;
        int x1 = cellX + CELL_WIDTH;
        int y1 = cellY + CELL_HEIGHT;

        int surface = hot ? Theme.RAISED_HOVER : Theme.RAISED;
        if (selectedCell) {
            // Selection overrides hover for the background colour.
            surface = Theme.mix(Theme.RAISED, Theme.ACCENT_DEEP, 0.45f);
        }
        Theme.roundGradient(g, cellX, cellY, x1, y1, surface, Theme.shade(surface, 0.82f), RADIUS);

        // The glyph box is 42 wide and 32 tall (48 - 11 - 5), inset 3 pixels. This leaves the
        // bottom band for the label.
        int size = CELL_WIDTH - 6;
        drawGlyph(g, cell, cellX + 3, cellY + 3, size, CELL_HEIGHT - LABEL_HEIGHT - 5);

        String label = Theme.trim(g, cell.glyph.label(), size);
        g.text(label, cellX + (CELL_WIDTH - g.width(label)) / 2,
                y1 - LABEL_HEIGHT + 1,
                selectedCell ? Theme.ACCENT_TEXT : hot ? Theme.TEXT : Theme.TEXT_DIM,
                false);

        if (selectedCell) {
            Theme.roundBorder(g, cellX, cellY, x1, y1, Theme.ACCENT, RADIUS);
            Theme.glow(g, cellX, cellY, x1, y1, Theme.alpha(Theme.ACCENT, 0x50), RADIUS);
        } else {
            Theme.roundBorder(g, cellX, cellY, x1, y1,
                    hot ? Theme.LINE : Theme.LINE_SOFT, RADIUS);
        }
        if (hot || selectedCell) {
            Theme.hLine(g, cellX + RADIUS, x1 - RADIUS, cellY + 1,
                    selectedCell ? 0x4DFFFFFF : 0x2EFFFFFF);
        }
    }

    /**
     * Рисует глиф по центру ячейки. Масштаб считается отдельно для каждой оси,
     * берётся меньший из них и целый, чтобы пиксели шрифта не растягивались дробью.
     */
    private void drawGlyph(Gfx g, Cell cell, int cx, int cy, int cw, int ch) {
        Glyph glyph = cell.glyph;
        int advance = cell.advance(g);

        // Worked case: advance 8 and height 8 in a 42 by 32 box give min(5, 4) = 4, which is
        // within MAX_SCALE. The glyph then draws 32 by 32, offset (42 - 32) / 2 = 5 across and 0
        // down. A glyph larger than the box still draws at scale 1 and is cut by the clip.
        int scale = Math.min(cw / advance, ch / glyph.height());
        scale = Math.max(1, Math.min(MAX_SCALE, scale));
        int renderedWidth = advance * scale;
        int renderedHeight = glyph.height() * scale;

        int dx = cx + (cw - renderedWidth) / 2;
        int dy = cy + (ch - renderedHeight) / 2;

        Theme.pushClip(g, cx, cy, cx + cw, cy + ch);
        g.pushPose();
        // Translate comes before scale, so the offset stays in screen pixels while the glyph's own
        // coordinates, including the ascent-based y, are multiplied by scale. popPose then
        // restores the transform for the next cell.
        g.translate(dx, dy);
        g.scale(scale, scale);
        g.glyph(glyph.character(), glyph.font(), 0, glyph.ascent() - 7, 0xFFFFFFFF);
        g.popPose();
        Theme.popClip(g);
    }

    /** @return {@code true}, если клик пришёлся по полосе прокрутки или ячейке. */
    public boolean click(double mouseX, double mouseY, int button) {
        int barX = x + width - SCROLLBAR_WIDTH;
        // The rightmost SCROLLBAR_WIDTH pixels count as the bar only when there is something to
        // scroll. In that case they win over any cell beneath them.
        if (scroller.max() > 0 && isOver(mouseX, mouseY) && mouseX >= barX) {
            draggingBar = true;
            dragBarTo(mouseY);
            return true;
        }
        int index = cellAt(mouseX, mouseY);
        if (index < 0) {
            return false;
        }
        select(index);
        // Button 1 is the right mouse button in GLFW and asks for the escape form. The selection
        // is updated and reported before the copy.
        listener.copy(cells.get(index).glyph, button == 1);
        return true;
    }

    public void release() {
        draggingBar = false;
    }

    public void drag(double mouseY) {
        if (draggingBar) {
            dragBarTo(mouseY);
        }
    }

    private void dragBarTo(double mouseY) {
        // Maps the mouse height within the grid to a share of the range: 50 pixels down in a
        // 100-tall grid asks for half of max. Math.max keeps a zero height from dividing by zero.
        float amount = (float) ((mouseY - y) / Math.max(1, height));
        scroller.dragTo(amount * scroller.max());
    }

    public boolean scroll(double mouseX, double mouseY, double amount) {
        if (!isOver(mouseX, mouseY) || scroller.max() <= 0) {
            return false;
        }
        // One wheel unit moves one row pitch of 52 pixels, toward the start for a positive amount.
        scroller.scrollBy((float) -amount * (CELL_HEIGHT + GAP));
        return true;
    }

    /**
     * Разбирает навигацию клавиатурой. Enter копирует выбранный глиф.
     *
     * @return {@code true}, если клавиша поглощена.
     */
    public boolean keyPressed(int key, int modifiers) {
        // Returns false on an empty grid so the key can reach other handlers.
        if (cells.isEmpty()) {
            return false;
        }
        // A page is the number of whole rows that fit, at least one, times columns. Height 100
        // gives 1 * columns.
        int page = Math.max(1, height / (CELL_HEIGHT + GAP)) * columns;
        int last = cells.size() - 1;
        // With nothing selected, selected is -1. Left, Up and Page Up clamp to 0 through Math.max,
        // while Right, Down and Page Down start at 0 explicitly, so every move lands on the first
        // cell. Arrow keys are consumed even at the edges.
        return switch (key) {
            case GLFW.GLFW_KEY_LEFT -> {
                select(Math.max(0, selected - 1));
                yield true;
            }
            case GLFW.GLFW_KEY_RIGHT -> {
                select(selected < 0 ? 0 : Math.min(last, selected + 1));
                yield true;
            }
            case GLFW.GLFW_KEY_UP -> {
                select(Math.max(0, selected - columns));
                yield true;
            }
            case GLFW.GLFW_KEY_DOWN -> {
                select(selected < 0 ? 0 : Math.min(last, selected + columns));
                yield true;
            }
            case GLFW.GLFW_KEY_HOME -> {
                select(0);
                yield true;
            }
            case GLFW.GLFW_KEY_END -> {
                select(last);
                yield true;
            }
            case GLFW.GLFW_KEY_PAGE_UP -> {
                select(Math.max(0, selected - page));
                yield true;
            }
            case GLFW.GLFW_KEY_PAGE_DOWN -> {
                select(selected < 0 ? 0 : Math.min(last, selected + page));
                yield true;
            }
            // Enter is consumed only when something is selected. The Keys.shift result becomes the
            // escape flag.
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                Glyph glyph = selectedGlyph();
                if (glyph != null) {
                    listener.copy(glyph, Keys.shift(modifiers));
                    yield true;
                }
                yield false;
            }
            default -> false;
        };
    }
}
