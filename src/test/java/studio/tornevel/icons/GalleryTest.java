/*
 * Drives the icon gallery end to end. Each test writes packs into a temporary folder, starts the
 * game with one client entrypoint, opens the gallery with key 75 (K) and asserts on the printed
 * frames, clipboard and footer. Frames print lines such as "text x y string", so positions and
 * labels are checked as exact substrings. One Game keeps its state across run calls, so later
 * steps see the selection, search and chip that earlier steps left.
 */
package studio.tornevel.icons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The gallery's jobs, driven through the stand-in game's commands at its 640x360 GUI. The 26.1
 * screen and the shared ui of 1.21 and 1.19 lay out alike; 1.19 runs where it draws or scans its
 * own way.
 */
class GalleryTest {

    /**
     * Status text starts at x 20, y 331, which is 29 above the bottom of the 360-high GUI; at a
     * height of 300 it moves to y 271.
     */
    private static final String STATUS = "text 20 331 ";

    /**
     * JUnit gives each test a fresh empty folder, so packs never carry over between tests.
     */
    @TempDir
    Path packs;

    /** vanilla (left out), two local packs, one unreadable file and a server pack: 5 icons. */
    private Game small(String build) throws Exception {
        // Vanilla's glyph U+E0FF must never reach the grid.
        Game.pack(packs, "vanilla", "Minecraft", "minecraft:default", Game.bitmap("minecraft:font/a.png", "\uE0FF"));
        // One font with two bitmap providers: heart holds one glyph, and bars holds two in one
        // row.
        Game.pack(packs, "alpha", "Alpha Icons", "alpha:hud", "{\"providers\": ["
                + "{\"type\": \"bitmap\", \"file\": \"alpha:font/heart.png\", \"chars\": [\"\uE001\"]},"
                + "{\"type\": \"bitmap\", \"file\": \"alpha:font/bars.png\", \"chars\": [\"\uE002\uE003\"]}]}");
        Game.pack(packs, "beta", "Beta Set", "beta:menu", Game.bitmap("beta:font/gem.png", "\uE010"));
        // A second beta font that is cut-off JSON, which the footer reports as 1 unreadable.
        Game.pack(packs, "beta", "Beta Set", "beta:broken", "{");
        // A folder under server/ is a server pack, so its glyph leads the grid and its chip reads
        // Server pack.
        Game.pack(packs, "server/hub", "Hub Network Server Resource Pack", "hub:icons", Game.bitmap("hub:font/coin.png", "\uE100"));
        return new Game(build, packs);
    }

    /** 60 glyphs, U+E200 to U+E23B, in 6 rows of 11. */
    private Game many(String build) throws Exception {
        // 60 glyphs at 11 per row fill five rows and leave 5 in the sixth, enough to overflow the
        // grid.
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            chars.append((char) (0xE200 + i));
        }
        Game.pack(packs, "many", "Many", "many:icons", Game.bitmap("many:font/m.png", chars.toString()));
        return new Game(build, packs);
    }

    /**
     * Keeps the text from the last "screen " header on, which is the final frame when one run
     * prints several.
     */
    private static String last(String frames) {
        return frames.substring(frames.lastIndexOf("screen "));
    }

    /**
     * Reverse path order deletes each file before its folder, because Files.delete fails on a
     * folder that is not empty.
     */
    private static void delete(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void footerCountsIconsPacksAndUnreadableFiles(String build) throws Exception {
        // coin, heart, U+E002, U+E003 and gem make 5 icons from alpha, beta and hub.
        String frame = small(build).run("key 75", "frame");
        assertTrue(frame.contains(STATUS + "5 icons   ·   3 packs   ·   1 unreadable   ·   click"), frame);
        assertFalse(frame.contains("\uE0FF"), frame);
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void gridLabelsCellsAndShowsTheHoveredGlyph(String build) throws Exception {
        Game game = small(build);
        String frame = game.run("key 75", "frame");
        // bars' two glyphs share one row, so they are labelled by their codes rather than by a
        // name.
        assertTrue(frame.contains("text 36 138 coin\n") && frame.contains("text 85 138 heart\n")
                && frame.contains("text 134 138 U+E002\n") && frame.contains("text 247 138 gem\n"), frame);
        assertTrue(frame.contains("\uE001 font=alpha:hud\n"), frame);
        // Hovering the heart cell fills the footer with its code, name, font and pack title.
        assertTrue(game.run("move 100 120", "frame").contains(
                STATUS + "U+E001   ·   heart   ·   alpha:hud   ·   Alpha Icons\n"));

        // Deleting beta and then resizing does not rescan: the counts stay at 5 and 3 while the
        // footer follows the new height.
        delete(packs.resolve("beta"));
        frame = game.run("move 0 0", "size 400 300", "frame");
        assertTrue(frame.contains("text 20 271 5 icons   ·   3 packs"), frame);
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN, Game.LEGACY})
    void wheelAndScrollbarScrollTheClippedGrid(String build) throws Exception {
        Game game = many(build);
        // One wheel notch down over the grid; the waits give the scroll time to move before last()
        // reads the final frame.
        String frame = last(game.run("key 75", "frame", "scroll 200 150 -1", "wait", "frame", "wait", "frame",
                "wait", "frame"));
        // U+E20B is index 11, so the grid moved exactly one row, and the first and last glyphs are
        // both clipped.
        assertTrue(frame.contains("text 30 138 U+E20B\n"), frame);
        assertFalse(frame.contains(" U+E200\n") || frame.contains(" U+E23B\n"), frame);

        // Dragging the thumb at x 614 past the bottom stops at the end, which shows U+E23B in the
        // last row.
        frame = game.run("press 614 110", "drag 614 400", "release 614 400", "frame");
        assertTrue(frame.contains("text 238 302 U+E23B\n"), frame);
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void chipsFilterAndComeBackWithTheSearch(String build) throws Exception {
        Game game = small(build);
        String frame = game.run("key 75", "frame");
        // The hub pack's chip is labelled Server pack rather than with its title.
        assertTrue(frame.contains("text 27 75 All\ntext 50 75 5\ntext 74 75 Alpha Icons\ntext 145 75 3\n"
                + "text 169 75 Beta Set\ntext 222 75 1\ntext 255 75 Server pack\ntext 326 75 1\n"), frame);

        // Picks Alpha, searches bars with Ctrl+F (GLFW control bit 2), then Esc and K; both the
        // search and the chip survive reopening.
        game.run("click 100 79", "key 70 2", "type bars", "key 256", "key 75");
        frame = game.run("frame");
        assertTrue(frame.contains("text 28 51 bars\n") && frame.contains(STATUS + "2 of 5"), frame);
        assertFalse(frame.contains(" coin\n"), frame);
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void chipBarScrollsAndRevealsTheChosenChip(String build) throws Exception {
        for (int i = 0; i < 12; i++) {
            Game.pack(packs, "pack" + i, "Pack number " + i, "p" + i + ":icons",
                    Game.bitmap("p" + i + ":font/g.png", String.valueOf((char) (0xE000 + i))));
        }
        Game game = new Game(build, packs);
        // A large wheel turn over the chip bar scrolls the All chip off screen.
        String frame = last(game.run("key 75", "frame", "scroll 300 79 -20", "wait", "frame", "wait", "frame",
                "wait", "frame"));
        assertFalse(frame.contains(" All\n"), frame);
        // After a click on a chip near the right edge and a reopen, the chosen chip is in view and
        // its single glyph gives 1 of 12.
        game.run("click 600 79", "key 256", "key 75");
        frame = game.run("frame");
        assertTrue(frame.contains(" Pack number 9\n") && !frame.contains(" All\n"), frame);
        assertTrue(frame.contains(STATUS + "1 of 12"), frame);
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void searchFiltersAndClears(String build) throws Exception {
        Game game = small(build);
        // The x typed after Enter never reaches the field, which still reads heart with ✕ beside
        // it.
        String frame = game.run("key 75", "frame", "key 70 2", "type heart", "key 257", "type x", "frame");
        assertTrue(frame.contains("text 28 51 heart\n") && frame.contains("text 604 51 ✕\n"), frame);
        assertTrue(frame.contains(STATUS + "1 of 5"), frame);

        // The ✕ button empties the search, restores the full count and hides itself.
        frame = game.run("click 606 55", "frame");
        assertTrue(frame.contains(STATUS + "5 icons") && !frame.contains("text 604 51 ✕\n"), frame);

        frame = game.run("key 70 2", "type zzz", "frame");
        assertTrue(frame.contains("Nothing found\n"), frame);
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void copiesTheGlyphOrItsEscape(String build) throws Exception {
        Game game = small(build);
        game.run("key 75", "frame");
        // A plain click copies the glyph itself; coin is first because server packs lead.
        assertEquals("clipboard \uE100\n", game.run("click 48 120", "clipboard"));
        // Shift-click (modifier 1) copies the escape instead and reports it in the footer.
        String out = game.run("click 100 120 1", "clipboard", "frame");
        assertTrue(out.startsWith("clipboard \\uE001\n"), out);
        assertTrue(out.contains(STATUS + "Copied the escape \\uE001   ·   U+E001\n"), out);
        // Right (262) selects U+E002; Enter copies the glyph and Shift+Enter copies its escape.
        assertEquals("clipboard \uE002\nclipboard \\uE002\n",
                game.run("key 262", "key 257", "clipboard", "key 257 1", "clipboard"));
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void keysMoveTheSelectionIntoView(String build) throws Exception {
        Game game = many(build);
        // From index 59, Page Up reaches 15 (U+E20F), so a page is four rows of 11; Up from 14
        // gives 3, and Page Down from 14 gives 58.
        String[][] steps = {{"269", "U+E23B"}, {"266", "U+E20F"}, {"263", "U+E20E"}, {"265", "U+E203"},
                {"264", "U+E20E"}, {"267", "U+E23A"}, {"268", "U+E200"}, {"262", "U+E201"}};
        game.run("key 75");
        for (String[] step : steps) {
            String frame = game.run("key " + step[0], "frame");
            // Each key must select the expected glyph and also scroll its label into the frame.
            assertTrue(frame.contains(STATUS + step[1] + "   ·   m   ·") && frame.contains(" " + step[1] + "\n"),
                    step[0] + "\n" + frame);
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void copiesTheShownList(String build) throws Exception {
        Game game = small(build);
        // With Alpha chosen, the copy button writes one line per shown glyph: glyph, code, name
        // and font, separated by tabs.
        String out = game.run("key 75", "frame", "click 100 79", "click 460 335", "clipboard", "frame");
        assertTrue(out.contains("clipboard \uE001\\tU+E001\\theart\\talpha:hud\\n"
                + "\uE002\\tU+E002\\tbars\\talpha:hud\\n\uE003\\tU+E003\\tbars\\talpha:hud\\n\n"), out);
        assertTrue(out.contains(STATUS + "Copied 3 icons\n"), out);

        // When nothing matches, the clipboard keeps the earlier list.
        out = game.run("key 70 2", "type zzz", "click 460 335", "clipboard", "frame");
        assertTrue(out.startsWith("clipboard \uE001\\t") && out.contains(STATUS + "Nothing to copy\n"), out);
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void refreshScansAgainAndFallsBackToAll(String build) throws Exception {
        Game game = small(build);
        // The Beta Set chip is chosen, then its folder is removed before Refresh at 570 20.
        game.run("key 75", "frame", "click 190 79");
        delete(packs.resolve("beta"));
        // Refresh rescans, and with Beta gone the filter falls back to All, so coin shows again.
        String frame = game.run("click 570 20", "frame");
        assertTrue(frame.contains(STATUS + "Found 4 icons\n") && frame.contains(" coin\n"), frame);
        // beta:broken is gone, and the footer drops the unreadable part once that count is zero.
        assertTrue(game.run("key 256", "key 75", "frame").contains(STATUS + "4 icons   ·   2 packs   ·   click"));
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void closesByHeaderFooterAndEsc(String build) throws Exception {
        Game game = small(build);
        // Header button, footer button, then Esc; K reopens the gallery before each one.
        for (String close : new String[] {"click 612 24", "click 560 335", "key 256"}) {
            assertTrue(game.run("key 75", "frame").startsWith("screen studio."));
            assertEquals("screen none\n", game.run(close, "frame"), close);
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void emptyStatesTellWhyThereAreNoIcons(String build) throws Exception {
        // With no packs outside a world, the message asks the user to join a server, even while a
        // search is typed.
        Game game = new Game(build, packs);
        String frame = game.run("key 75", "frame", "key 70 2", "type x", "frame");
        assertTrue(frame.contains("No server pack\n") && frame.contains("Join a server"), frame);
        // Inside a world, the message says the server sent no pack instead.
        frame = game.run("key 256", "world join", "key 75", "frame");
        assertTrue(frame.contains("No server pack\n") && frame.contains("This server sent no"), frame);

        // A server pack with no providers, written while the gallery is closed, shows up on
        // reopening as No icons.
        Game.pack(packs, "server/empty", "Empty", "e:none", "{\"providers\": []}");
        frame = game.run("key 256", "key 75", "frame");
        assertTrue(frame.contains("No icons\n"), frame);
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void buttonsShowTheirTips(String build) throws Exception {
        Game game = small(build);
        assertTrue(game.run("key 75", "frame", "move 570 20", "frame").contains("Scan the enabled resource packs"));
        assertTrue(game.run("move 470 335", "frame").contains("Copy every shown icon"));
        assertFalse(game.run("move 300 200", "frame").contains("Copy every shown icon"));
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void searchMatchesEveryFieldOfAGlyph(String build) throws Exception {
        Game game = small(build);
        game.run("key 75", "frame");
        // Matching ignores case and covers name, code, font, file path, pack title and the glyph
        // itself; e10 matches only U+E100, and blank input means no search.
        String[][] needles = {{"HEART", "1 of 5"}, {"u+e00", "3 of 5"}, {"alpha:hud", "3 of 5"},
                {"font/bars", "2 of 5"}, {"beta set", "1 of 5"}, {"e10", "1 of 5"}, {"\uE010", "1 of 5"},
                {"   ", "5 icons"}};
        for (String[] needle : needles) {
            // The clear click first keeps each needle from adding to the last one.
            String frame = game.run("click 606 55", "click 100 55", "type " + needle[0], "frame");
            assertTrue(frame.contains(STATUS + needle[1]), needle[0] + "\n" + frame);
        }
    }
}
