/*
 * A single-line text editor widget. Pointer calls (click, drag, release) and key calls (charTyped,
 * keyPressed) move a caret and a selection anchor over the value string. Every user edit funnels
 * through replace, which enforces maxLength and notifies the listener. Before drawing the hint,
 * selection, text and blinking caret, render scrolls firstShown so the caret stays in view.
 * Pointer methods take a Gfx because hit-testing measures glyph widths starting at firstShown.
 */
package studio.tornevel.icons.ui;

import org.lwjgl.glfw.GLFW;

/** A single-line editable text field with a caret, a selection, and a scrolling viewport. */
public final class TextField {

    public interface Listener {
        /** Called after the value changes; {@code setValueQuietly} does not notify. */
        void changed(String value);
    }

    /**
     * The caret is lit for 600 ms and hidden for 600 ms, a 1200 ms cycle counted from focusedAt.
     */
    private static final long BLINK_MILLIS = 600L;

    private final Host host;
    private final Listener listener;

    private int x;
    private int y;
    private int width;
    private int height;

    private String value = "";
    private String hint = "";
    private int maxLength = 64;

    /** Caret and selection anchor, both as {@link String#charAt} offsets into the value. */
    private int cursor;

    /**
     * Equal to cursor when nothing is selected; the selection is the span between the two, in
     * either order.
     */
    private int anchor;

    /** First character index currently scrolled into view. */
    private int firstShown;

    private boolean focused;
    /**
     * The start of the blink phase, reset on focus change, caret moves and edits so the caret
     * reappears at once.
     */
    private long focusedAt = System.currentTimeMillis();
    /**
     * Set by click and cleared by release or by losing focus; drag moves the caret only while it
     * is set.
     */
    private boolean dragging;

    public TextField(Host host, Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String value() {
        return value;
    }

    /** Replaces the value without notifying the listener; the caret moves to the end. */
    public void setValueQuietly(String value) {
        // Clamping uses the maxLength current at this call, so setMaxLength must come first for a
        // limit to apply to this value.
        this.value = value == null ? "" : clampLength(value);
        cursor = this.value.length();
        anchor = cursor;
        // Reset to the start; the next render scrolls forward until the caret at the end is
        // visible.
        firstShown = 0;
    }

    public void setValue(String value) {
        String next = value == null ? "" : clampLength(value);
        // An unchanged value returns early, so the listener does not fire and the caret keeps its
        // place.
        if (next.equals(this.value)) {
            return;
        }
        this.value = next;
        // The new value may be shorter, so the caret is clamped and any selection collapses;
        // render later pulls firstShown back if needed.
        cursor = Math.min(cursor, this.value.length());
        anchor = cursor;
        listener.changed(this.value);
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        if (this.focused == focused) {
            return;
        }
        this.focused = focused;
        focusedAt = System.currentTimeMillis();
        if (focused) {
            // Gaining focus puts the caret at the end with no selection; a click then overrides
            // this position.
            cursor = value.length();
            anchor = cursor;
        } else {
            dragging = false;
        }
    }

    public boolean isOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    // --- Pointer ---------------------------------------------------------------------------

    public boolean click(Gfx g, double mouseX, double mouseY, int modifiers) {
        if (!isOver(mouseX, mouseY)) {
            return false;
        }
        // Shift-clicking an unfocused field selects from the end to the clicked point, because
        // setFocused has just moved the anchor to the end.
        setFocused(true);
        int index = indexAt(g, mouseX);
        cursor = index;
        if (!Keys.shift(modifiers)) {
            anchor = index;
        }
        // Later drag calls keep the anchor fixed, so the selection runs from the click point to
        // the pointer.
        dragging = true;
        return true;
    }

    public void drag(Gfx g, double mouseX) {
        if (dragging) {
            cursor = indexAt(g, mouseX);
        }
    }

    public void release() {
        dragging = false;
    }

    // --- Keyboard --------------------------------------------------------------------------

    /** Inserts a typed printable character. */
    public boolean charTyped(char c) {
        // Control characters below 32 and DEL (127) are rejected; anything else replaces the
        // selection.
        if (!focused || c < 32 || c == 127) {
            return false;
        }
        insert(String.valueOf(c));
        return true;
    }

    public boolean keyPressed(int key, int modifiers) {
        if (!focused) {
            return false;
        }
        boolean ctrl = Keys.control(modifiers);
        boolean shift = Keys.shift(modifiers);

        // Ctrl with A, C, X or V returns here; other Ctrl keys fall through, where ctrl switches
        // the edits and moves to whole words.
        if (ctrl) {
            switch (key) {
                case GLFW.GLFW_KEY_A -> {
                    anchor = 0;
                    cursor = value.length();
                    return true;
                }
                case GLFW.GLFW_KEY_C -> {
                    if (hasSelection()) {
                        host.setClipboard(selection());
                    }
                    return true;
                }
                case GLFW.GLFW_KEY_X -> {
                    if (hasSelection()) {
                        host.setClipboard(selection());
                        // Inserting an empty string deletes the selection and notifies the
                        // listener.
                        insert("");
                    }
                    return true;
                }
                case GLFW.GLFW_KEY_V -> {
                    // Line breaks and tabs become spaces, and replace keeps only what fits: with
                    // maxLength 64, 60 characters and no selection, only the first 4 characters of
                    // a 10-character paste are kept.
                    insert(oneLine(host.clipboard()));
                    return true;
                }
                default -> { /* not a field binding */ }
            }
        }

        switch (key) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (hasSelection()) {
                    insert("");
                } else if (cursor > 0) {
                    // Ctrl deletes back to the start of the previous word; otherwise one code
                    // point is removed.
                    int from = ctrl ? wordBefore() : previous(cursor);
                    replace(from, cursor, "");
                }
                return true;
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (hasSelection()) {
                    insert("");
                } else if (cursor < value.length()) {
                    int to = ctrl ? wordAfter() : next(cursor);
                    replace(cursor, to, "");
                }
                return true;
            }
            case GLFW.GLFW_KEY_RIGHT -> {
                // Shift leaves the anchor where it is, so the selection grows or shrinks with the
                // caret.
                move(ctrl ? wordAfter() : next(cursor), shift);
                return true;
            }
            case GLFW.GLFW_KEY_LEFT -> {
                move(ctrl ? wordBefore() : previous(cursor), shift);
                return true;
            }
            case GLFW.GLFW_KEY_HOME -> {
                move(0, shift);
                return true;
            }
            case GLFW.GLFW_KEY_END -> {
                move(value.length(), shift);
                return true;
            }
            // Unhandled keys return false so the caller can route them elsewhere.
            default -> {
                return false;
            }
        }
    }

    private void move(int to, boolean selecting) {
        cursor = Math.max(0, Math.min(value.length(), to));
        if (!selecting) {
            anchor = cursor;
        }
        focusedAt = System.currentTimeMillis();
    }

    // --- Editing ---------------------------------------------------------------------------

    private void insert(String text) {
        // Orders the two ends, so an empty selection is a plain insertion at the caret.
        int from = Math.min(cursor, anchor);
        int to = Math.max(cursor, anchor);
        replace(from, to, text);
    }

    private void replace(int from, int to, String text) {
        String before = value.substring(0, from);
        String after = value.substring(to);
        // The room left for new text once the replaced span is gone. With maxLength 10, replacing
        // "cd" in "abcdefgh" with "XYZW" gives room 10-2-4 = 4, so all of "XYZW" fits; if room is
        // 0 or less, the span is still deleted but nothing is inserted.
        int room = maxLength - before.length() - after.length();
        String middle = room <= 0 ? "" : text.length() > room ? text.substring(0, room) : text;

        String next = before + middle + after;
        // A no-op edit, such as typing into a full field with nothing selected, neither moves the
        // caret nor notifies.
        if (next.equals(value)) {
            return;
        }
        value = next;
        // The caret lands just after the inserted text, and the selection collapses.
        cursor = before.length() + middle.length();
        anchor = cursor;
        focusedAt = System.currentTimeMillis();
        listener.changed(value);
    }

    private boolean hasSelection() {
        return cursor != anchor;
    }

    private String selection() {
        return value.substring(Math.min(cursor, anchor), Math.max(cursor, anchor));
    }

    /** A field is a single line, so line breaks and tabs flatten to spaces, then the text is cut to the maximum length. */
    private String clampLength(String text) {
        String single = oneLine(text);
        return single.length() > maxLength ? single.substring(0, maxLength) : single;
    }

    private static String oneLine(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c == '\n' || c == '\r' || c == '\t' ? ' ' : c);
        }
        return out.toString();
    }

    /** Moving by code point keeps surrogate pairs intact. */
    private int previous(int from) {
        if (from <= 0) {
            return 0;
        }
        // The from >= 2 guard keeps a lone low surrogate at index 0 from producing a negative
        // offset.
        return Character.isLowSurrogate(value.charAt(from - 1)) && from >= 2 ? from - 2 : from - 1;
    }

    private int next(int from) {
        if (from >= value.length()) {
            return value.length();
        }
        // Mirrors previous. In a string with a letter, a two-char surrogate pair and another
        // letter, next(1) steps over the pair to 3.
        return from + (Character.isHighSurrogate(value.charAt(from)) && from + 1 < value.length() ? 2 : 1);
    }

    private int wordBefore() {
        int i = cursor;
        // Skips spaces left of the caret, then non-spaces. With "foo |" and the caret at 4 this
        // gives 0; only the space character counts as a separator.
        while (i > 0 && value.charAt(i - 1) == ' ') {
            i--;
        }
        while (i > 0 && value.charAt(i - 1) != ' ') {
            i--;
        }
        return i;
    }

    private int wordAfter() {
        int i = cursor;
        // The mirror of wordBefore: it skips spaces, then the word, and lands just past the word's
        // end.
        while (i < value.length() && value.charAt(i) == ' ') {
            i++;
        }
        while (i < value.length() && value.charAt(i) != ' ') {
            i++;
        }
        return i;
    }

    private int indexAt(Gfx g, double mouseX) {
        // Measured from x + 2, the same origin render uses for textX.
        int local = (int) (mouseX - (x + 2));
        int i = firstShown;
        int used = 0;
        while (i < value.length()) {
            int step = next(i);
            int advance = g.width(value.substring(i, step));
            // A click left of a glyph's midpoint places the caret before it. With 6-pixel glyphs
            // and local 8, the first glyph is passed (0 + 3 <= 8), and the second returns index 1
            // (6 + 3 > 8).
            if (used + advance / 2 > local) {
                return i;
            }
            used += advance;
            i = step;
        }
        // A click past the last glyph puts the caret at the end.
        return value.length();
    }

    /** Keeps the caret inside the viewport, scrolling the first visible character as needed. */
    private void scrollToCursor(Gfx g) {
        if (cursor < firstShown) {
            firstShown = cursor;
        }
        // Drops one code point at a time from the left until the text up to the caret fits in
        // width - 6; stopping at the caret guarantees the loop ends.
        while (firstShown < cursor && g.width(value.substring(firstShown, cursor)) > width - 6) {
            firstShown = next(firstShown);
        }
        // Guards a value that has shrunk under an old scroll offset.
        if (firstShown > value.length()) {
            firstShown = 0;
        }
    }

    // --- Rendering -------------------------------------------------------------------------

    public void render(Gfx g) {
        scrollToCursor(g);

        // Centres an 8-pixel band of text vertically in the field.
        int textY = y + (height - 8) / 2;
        int textX = x + 2;

        // The hint appears only while the value is empty, focused or not; the empty text drawn
        // afterwards does not cover it.
        if (value.isEmpty() && !hint.isEmpty()) {
            g.text(Theme.trim(g, hint, width - 4), textX, textY, Theme.TEXT_DIM, false);
        }

        String shown = value.substring(Math.min(firstShown, value.length()));
        // Cut to whole characters without an ellipsis, unlike Theme.trim.
        shown = fit(g, shown, width - 4);

        if (hasSelection() && focused) {
            // The selection start is clipped to firstShown so text scrolled off the left is not
            // measured; the right end is clipped to the field edge in fill.
            int from = Math.max(Math.min(cursor, anchor), firstShown);
            int to = Math.max(cursor, anchor);
            if (to > from) {
                int selectionX0 = textX + g.width(value.substring(firstShown, from));
                int selectionX1 = selectionX0 + g.width(value.substring(from, to));
                g.fill(selectionX0, textY - 2, Math.min(selectionX1, x + width - 2), textY + 10, Theme.ACCENT_DIM);
            }
        }

        g.text(shown, textX, textY, Theme.TEXT, false);

        // The caret is lit during the first half of each 1200 ms cycle.
        if (focused && (System.currentTimeMillis() - focusedAt) % (BLINK_MILLIS * 2) < BLINK_MILLIS) {
            int cursorX = textX + g.width(value.substring(Math.min(firstShown, cursor), cursor));
            g.fill(cursorX, textY - 2, cursorX + 1, textY + 10, Theme.ACCENT);
        }
    }

    /** Trims a string to a width, keeping whole characters. */
    private static String fit(Gfx g, String text, int maxWidth) {
        if (g.width(text) <= maxWidth) {
            return text;
        }
        int used = 0;
        int i = 0;
        while (i < text.length()) {
            // Steps by code point, so the cut never splits a surrogate pair and stops before the
            // first character that would overflow.
            int step = i + Character.charCount(text.codePointAt(i));
            int advance = g.width(text.substring(i, step));
            if (used + advance > maxWidth) {
                break;
            }
            used += advance;
            i = step;
        }
        return text.substring(0, i);
    }
}
