/*
 * Shows scanned glyphs as a scrollable grid of fixed-size cells. setGlyphs turns each glyph into a
 * font-styled text component with a cached width, and layout fits columns to the widget width and
 * sets the scroll limit. Each frame, rendering walks only the rows that overlap the scroll offset,
 * draws every cell with its scaled glyph and trimmed label, and adds a scroll bar when the content
 * overflows. Clicks, bar drags, the wheel and keys all share the selected index and the scroller.
 * select scrolls the chosen cell into view before reporting it to onSelect, while clicks and Enter
 * also report to onCopy with a flag.
 */
package studio.tornevel.icons.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;

import org.lwjgl.glfw.GLFW;

import studio.tornevel.icons.IconScanner;

/**
 * The icon grid: a virtualised, scrollable gallery of glyph cells.
 *
 * <p>The grid only decides placement. {@link #extractWidgetRenderState} paints
 * the rows that overlap the viewport, clipped to the widget bounds.
 *
 * <p>Each glyph is drawn from its own resource font, assigned with a chat style,
 * and enlarged by an integer pose scale so the pixels stay crisp.
 */
final class IconGrid extends AbstractWidget {

  /**
   * Cells are 48 by 48 with a 4-pixel gap, so each column or row step is 52 pixels; layout,
   * hit-testing, reveal and drawing all rely on that step.
   */
  private static final int CELL_WIDTH = 48;
  private static final int CELL_HEIGHT = 48;
  private static final int GAP = 4;
  private static final int RADIUS = 3;

  /** Width of the scroll bar docked to the grid's right edge, in pixels. */
  private static final int SCROLLBAR_WIDTH = 3;

  /** Space at the cell's foot reserved for the label, so art and text never touch. */
  private static final int LABEL_HEIGHT = 11;

  /** Integer zoom ceiling for glyph previews. */
  private static final int MAX_SCALE = 4;

  /**
   * advance is the measured text width, kept at least 1 so drawGlyph's width division never
   * divides by zero.
   */
  private record Cell(IconScanner.Glyph glyph, Component text, int advance) {}

  private final Font font;
  private final Scroller scroller = new Scroller();
  private final BiConsumer<IconScanner.Glyph, Boolean> onCopy;
  private final Consumer<IconScanner.Glyph> onSelect;

  /**
   * selected and hovered are indexes into cells, with -1 meaning none; they go stale if cells is
   * replaced without resetting them.
   */
  private List<Cell> cells = List.of();
  private int columns = 1;
  private int selected = -1;
  private int hovered = -1;
  /**
   * Set by a click on the bar and cleared on release, so drags only scroll while it holds.
   */
  private boolean draggingBar;

  IconGrid(
      int x, int y, int width, int height,
      BiConsumer<IconScanner.Glyph, Boolean> onCopy,
      Consumer<IconScanner.Glyph> onSelect) {
    // The literal message is what narration reports as the title.
    super(x, y, width, height, Component.literal("Иконки"));
    this.font = Minecraft.getInstance().font;
    this.onCopy = onCopy;
    this.onSelect = onSelect;
  }

  /** Replaces the gallery, sizing each glyph once so scrolling never measures. */
  void setGlyphs(List<IconScanner.Glyph> glyphs) {
    var built = new ArrayList<Cell>(glyphs.size());
    for (var glyph : glyphs) {
      var text = Component.literal(glyph.character())
          .withStyle(style -> style.withFont(
              new FontDescription.Resource(glyph.font())));
      // Width is measured once here so rendering never measures text per frame.
      built.add(new Cell(glyph, text, Math.max(1, font.width(text))));
    }
    // Old indexes mean nothing in the new list, so the selection is dropped and the scroller reset
    // before layout recomputes the limit.
    this.cells = List.copyOf(built);
    this.selected = -1;
    scroller.reset();
    layout();
  }

  private void layout() {
    int columnWidth = CELL_WIDTH + GAP;
    // The added GAP covers the missing gap after the last column: width 160 gives (160 + 4) / 52 =
    // 3 columns, and any width under 48 still yields 1.
    columns = Math.max(1, (width + GAP) / columnWidth);
    // Ceiling division: 7 cells in 3 columns take 3 rows; an empty list takes 0.
    int rows = (cells.size() + columns - 1) / columns;
    // 3 rows give 3 × 52 − 4 = 152 pixels, so with height 100 the scroll limit is 52; content that
    // fits, including an empty list, gives 0.
    int content = rows * (CELL_HEIGHT + GAP) - GAP;
    scroller.setMax(Math.max(0, content - height));
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);
    // A new width can change the column count and a new height the scroll limit, so layout must
    // rerun.
    layout();
  }

  /** The glyph under the pointer, or {@code null}. */
  IconScanner.Glyph hoveredGlyph() {
    return hovered < 0 || hovered >= cells.size() ? null : cells.get(hovered).glyph();
  }

  /** The glyph picked by click or keyboard, or {@code null}. */
  IconScanner.Glyph selectedGlyph() {
    return selected < 0 || selected >= cells.size() ? null : cells.get(selected).glyph();
  }

  // ── Geometry ─────────────────────────────────────────────────────────────

  private int cellAt(double mouseX, double mouseY) {
    if (!isMouseOver(mouseX, mouseY)) {
      return -1;
    }
    int localX = (int) (mouseX - getX());
    // Adding the scroll value converts the pointer into content coordinates, where row 0 starts at
    // 0.
    int localY = (int) (mouseY - getY() + scroller.value());
    // Points in a gap hit nothing: localX 50 leaves 50 % 52 = 50, which is past the 48-pixel cell.
    if (localX % (CELL_WIDTH + GAP) >= CELL_WIDTH || localY % (CELL_HEIGHT + GAP) >= CELL_HEIGHT) {
      return -1;
    }

    int column = localX / (CELL_WIDTH + GAP);
    // Rejects the leftover strip to the right of the last whole column.
    if (column >= columns) {
      return -1;
    }

    int index = (localY / (CELL_HEIGHT + GAP)) * columns + column;
    // Guards the partly filled last row and the blank space below it.
    return index >= 0 && index < cells.size() ? index : -1;
  }

  private void select(int index) {
    if (index < 0 || index >= cells.size()) {
      return;
    }

    selected = index;
    // The view is moved before the listener runs, so the listener already sees the cell on screen.
    reveal();
    onSelect.accept(cells.get(index).glyph());
  }

  /** Scrolls just enough to bring the selected cell fully into view. */
  private void reveal() {
    if (selected < 0) {
      return;
    }

    // With 3 columns, index 7 is row 2 at top 104; at scroll 0 and height 100 its bottom, 152, is
    // hidden, so the view moves to 52.
    int row = selected / columns;
    int top = row * (CELL_HEIGHT + GAP);
    if (top < scroller.value()) {
      scroller.dragTo(top);
    } else if (top + CELL_HEIGHT > scroller.value() + height) {
      scroller.dragTo(top + CELL_HEIGHT - height);
    }
  }

  // ── Rendering ────────────────────────────────────────────────────────────

  @Override
  protected void extractWidgetRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
    // The scroller updates before its value is read, and the hover index is recomputed every
    // frame, even with no cells.
    scroller.update();
    int left = getX();
    int top = getY();
    int right = left + width;
    int bottom = top + height;
    hovered = cellAt(mouseX, mouseY);

    if (cells.isEmpty()) {
      return;
    }

    int offset = Math.round(scroller.value());
    int rowHeight = CELL_HEIGHT + GAP;
    // Offset 60 and height 100 give rows 1 to 3; lastRow may pass the real row count, which the
    // index check below absorbs.
    int firstRow = Math.max(0, offset / rowHeight);
    int lastRow = (offset + height) / rowHeight;

    Theme.pushClip(gfx, left, top, right, bottom);
    for (int row = firstRow; row <= lastRow; row++) {
      for (int column = 0; column < columns; column++) {
        int index = row * columns + column;
        if (index >= cells.size()) {
          // The rest of this row is past the list end, and every later row breaks at its first
          // column.
          break;
        }

        int cellX = left + column * (CELL_WIDTH + GAP);
        int cellY = top + row * rowHeight - offset;
        drawCell(gfx, cells.get(index), index, cellX, cellY);
      }
    }
    Theme.popClip(gfx);

    // The bar appears only when there is something to scroll, and it is emphasised while being
    // dragged or while the pointer is over the grid.
    if (scroller.max() > 0) {
      Theme.scrollbar(
          gfx, right - SCROLLBAR_WIDTH, top, bottom,
          scroller.value(), scroller.max(), height,
          draggingBar || isMouseOver(mouseX, mouseY));
    }
  }

  private void drawCell(GuiGraphicsExtractor gfx, Cell cell, int index, int x, int y) {
    boolean isHovered = index == hovered;
    boolean isSelected = index == selected;
    int right = x + CELL_WIDTH;
    int bottom = y + CELL_HEIGHT;

    int fill = Theme.RAISED;
    if (isHovered) {
      fill = Theme.RAISED_HOVER;
    }
    // Selection colouring overrides hover when both apply.
    if (isSelected) {
      fill = Theme.mix(Theme.RAISED, Theme.ACCENT_DEEP, 0.45F);
    }

    Theme.roundGradient(gfx, x, y, right, bottom, fill, Theme.shade(fill, 0.82F), RADIUS);
    // The glyph box is inset 3 pixels and 32 tall, leaving the rest of the cell for the label row.
    drawGlyph(gfx, cell, x + 3, y + 3, CELL_WIDTH - 6, 32);

    String label = Theme.trim(font, cell.glyph().label(), CELL_WIDTH - 6);
    gfx.text(
        font, label,
        x + (CELL_WIDTH - font.width(label)) / 2, bottom - LABEL_HEIGHT + 1,
        isSelected ? Theme.ACCENT_TEXT : isHovered ? Theme.TEXT : Theme.TEXT_DIM, false);

    if (isSelected) {
      Theme.roundBorder(gfx, x, y, right, bottom, Theme.ACCENT, RADIUS);
      Theme.glow(gfx, x, y, right, bottom,
          Theme.alpha(Theme.ACCENT, 80), RADIUS);
    } else {
      Theme.roundBorder(gfx, x, y, right, bottom, isHovered ? Theme.LINE : Theme.LINE_SOFT,
          RADIUS);
    }

    // A one-pixel highlight: faint light along the top edge.
    if (isHovered || isSelected) {
      // The highlight runs between the rounded corners so it does not poke past the curve.
      Theme.hLine(gfx, x + RADIUS, right - RADIUS, y + 1, isSelected ? 0x4DFFFFFF : 0x2EFFFFFF);
    }
  }

  /** Scales the glyph to the largest step that fits, then centres it. */
  private void drawGlyph(GuiGraphicsExtractor gfx, Cell cell, int boxX, int boxY, int boxWidth, int boxHeight) {
    var glyph = cell.glyph();
    // Takes the largest whole scale that fits both box dimensions, capped at 4 and never below 1:
    // an 8-wide, 9-tall glyph in a 42 by 32 box gets min(5, 3) = 3.
    int scale = Math.max(1, Math.min(MAX_SCALE,
        Math.min(boxWidth / cell.advance(), boxHeight / glyph.height())));

    int drawW = cell.advance() * scale;
    int drawH = glyph.height() * scale;
    // Centring uses the scaled size; a glyph too big even at scale 1 gets a negative margin and is
    // cut off by the clip below.
    int dx = boxX + (boxWidth - drawW) / 2;
    int dy = boxY + (boxHeight - drawH) / 2;

    Theme.pushClip(gfx, boxX, boxY, boxX + boxWidth, boxY + boxHeight);
    var pose = gfx.pose();
    pose.pushMatrix();
    pose.translate(dx, dy);
    pose.scale(scale, scale);
    // Offset by the glyph's own ascent so its top lands at the box origin.
    gfx.text(font, cell.text(), 0, glyph.ascent() - 7, 0xFFFFFFFF, false);
    pose.popMatrix();
    Theme.popClip(gfx);
  }

  // ── Input ────────────────────────────────────────────────────────────────

  /** The secondary button copies the escape, so it clicks too. */
  @Override
  protected boolean isValidClickButton(MouseButtonInfo buttonInfo) {
    // Buttons 0 and 1 both count as clicks; onClick tells them apart.
    return buttonInfo.button() == 0 || buttonInfo.button() == 1;
  }

  @Override
  public void onClick(MouseButtonEvent event, boolean doubleClick) {
    int barLeft = getX() + width - SCROLLBAR_WIDTH;
    // The rightmost 3 pixels act as the bar, but only while scrolling is possible, and this test
    // comes before cell hit-testing.
    if (scroller.max() > 0 && event.x() >= barLeft) {
      draggingBar = true;
      dragBarTo(event.y());
      return;
    }

    int index = cellAt(event.x(), event.y());
    if (index < 0) {
      return;
    }
    select(index);
    // GLFW_MOUSE_BUTTON_2 (value 1) is the secondary button.
    onCopy.accept(cells.get(index).glyph(), event.button() == 1);
  }

  @Override
  public void onRelease(MouseButtonEvent event) {
    draggingBar = false;
  }

  @Override
  protected void onDrag(MouseButtonEvent event, double offsetX, double offsetY) {
    if (draggingBar) {
      dragBarTo(event.y());
    }
  }

  /** Maps a pointer position on the bar onto the scroll range. */
  private void dragBarTo(double mouseY) {
    // The pointer's share of the height maps straight onto the scroll limit: 50 pixels into a
    // 200-tall grid is a quarter of the limit. The fraction is not clamped here.
    float fraction = (float) ((mouseY - getY()) / Math.max(1, height));
    scroller.dragTo(fraction * scroller.max());
  }

  @Override
  public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
    if (!isMouseOver(mouseX, mouseY) || scroller.max() <= 0) {
      return false;
    }
    // Each notch moves one row step of 52 pixels, and the sign is flipped so that a positive
    // scrollY moves the view up.
    scroller.scrollBy((float) -scrollY * (CELL_HEIGHT + GAP));
    return true;
  }

  @Override
  public boolean keyPressed(KeyEvent event) {
    if (cells.isEmpty()) {
      return false;
    }

    // A page is the number of whole visible rows times the column count, at least one row: height
    // 200 with 3 columns gives 3 × 3 = 9.
    int page = Math.max(1, height / (CELL_HEIGHT + GAP)) * columns;
    return switch (event.key()) {
      case GLFW.GLFW_KEY_LEFT -> {
        // With no selection, -1 − 1 clamps to 0, so backward keys start at the first cell, just as
        // forward keys do through their explicit check.
        select(Math.max(0, selected - 1));
        yield true;
      }
      case GLFW.GLFW_KEY_RIGHT -> {
        select(selected < 0 ? 0 : Math.min(cells.size() - 1, selected + 1));
        yield true;
      }
      case GLFW.GLFW_KEY_UP -> {
        select(Math.max(0, selected - columns));
        yield true;
      }
      case GLFW.GLFW_KEY_DOWN -> {
        select(selected < 0 ? 0 : Math.min(cells.size() - 1, selected + columns));
        yield true;
      }
      case GLFW.GLFW_KEY_PAGE_UP -> {
        select(Math.max(0, selected - page));
        yield true;
      }
      case GLFW.GLFW_KEY_PAGE_DOWN -> {
        select(selected < 0 ? 0 : Math.min(cells.size() - 1, selected + page));
        yield true;
      }
      case GLFW.GLFW_KEY_HOME -> {
        select(0);
        yield true;
      }
      case GLFW.GLFW_KEY_END -> {
        select(cells.size() - 1);
        yield true;
      }
      case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
        // Enter copies only when a selection exists, passing Shift as the flag that a secondary
        // click would set.
        var glyph = selectedGlyph();
        if (glyph == null) {
          yield false;
        }
        onCopy.accept(glyph, event.hasShiftDown());
        yield true;
      }
      default -> false;
    };
  }

  @Override
  protected void updateWidgetNarration(NarrationElementOutput output) {
    // Narration gives only the widget's title.
    output.add(NarratedElementType.TITLE, getMessage());
  }
}
