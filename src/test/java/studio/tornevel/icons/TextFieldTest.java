/*
 * Edits the modern build's search field through keys and mouse and reads the result from frames
 * and the clipboard. Each test starts with one pack open and the field focused by a click.
 */
package studio.tornevel.icons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The 1.21 and 1.19 search field, ui.TextField, edited through the game's keys and mouse. */
class TextFieldTest {

    @TempDir
    Path packs;

    private Game game;

    @BeforeEach
    void openAndFocusTheField() throws Exception {
        Game.pack(packs, "alpha", "Alpha", "alpha:hud", Game.bitmap("alpha:font/bars.png", "\uE001\uE002"));
        game = new Game(Game.MODERN, packs);
        game.run("key 75", "frame", "click 100 55");
    }

    /**
     * The field text follows the 11 characters of "text 28 51 " and runs to the end of that line.
     */
    private String value() throws InterruptedException {
        String frame = game.run("frame");
        int at = frame.lastIndexOf("text 28 51 ");
        return frame.substring(at + 11, frame.indexOf('\n', at));
    }

    /**
     * Runs the keys, then Ctrl+C (67 with control bit 2), and returns only the clipboard print.
     */
    private String copied(String... keys) throws InterruptedException {
        game.run(keys);
        return game.run("key 67 2", "clipboard");
    }

    @Test
    void editsByCharacterAndByWord() throws Exception {
        // Ctrl+Backspace removes world; then Ctrl+Left plus Backspace joins hello and big, and
        // Ctrl+Delete removes big.
        game.run("type hello big world", "key 259 2");
        assertEquals("hello big ", value());
        game.run("key 263 2", "key 259");
        assertEquals("hellobig ", value());
        game.run("key 261 2");
        assertEquals("hello ", value());
        game.run("key 268", "key 261", "key 269", "key 259");
        assertEquals("ello", value());
    }

    @Test
    void selectsWithShiftArrowsHomeEndAndCtrlA() throws Exception {
        game.run("type one two three");
        assertEquals("clipboard ee\n", copied("key 263 1", "key 263 1"));
        assertEquals("clipboard one two three\n", copied("key 269", "key 268 1"));
        // Modifier 3 is Shift plus Control: starting after one, this selects up to the end of two.
        assertEquals("clipboard  two\n", copied("key 268", "key 262 2", "key 262 3"));
        assertEquals("clipboard one two three\n", copied("key 65 2"));
        game.run("key 88 2");
        assertEquals("", value());
        assertEquals("clipboard one two three\n", game.run("clipboard"));
    }

    @Test
    void clickAndDragPlaceTheCaretAndSelect() throws Exception {
        game.run("type abcdef");
        // A drag from x 35 to 53 selects bcd, and a click at x 41 puts the caret after b.
        assertEquals("clipboard bcd\n", copied("press 35 55", "drag 53 55", "release 53 55"));
        game.run("click 41 55", "type X");
        assertEquals("abXcdef", value());
    }

    @Test
    void keepsSixtyFourCharactersAndPastesOneLine() throws Exception {
        game.run("type " + "x".repeat(70));
        assertEquals("x".repeat(64), value());

        // The copied two-line list pastes as one line, with tabs and line breaks turned into
        // spaces.
        game.run("key 65 2", "key 259", "key 257", "click 460 335", "click 100 55", "key 86 2");
        assertEquals("\uE001 U+E001 bars alpha:hud \uE002 U+E002 bars alpha:hud ", value());
    }
}
