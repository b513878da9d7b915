/*
 * Starts each of the three builds over two packs and checks that K (key 75) opens that build's own
 * screen class, lists all three glyphs and reports 3 icons from 2 packs.
 */
package studio.tornevel.icons;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class StartTest {

    @TempDir
    Path packs;

    @ParameterizedTest
    @CsvSource({
            Game.GUI + ", studio.tornevel.icons.gui.IconsScreen",
            Game.MODERN + ", studio.tornevel.icons.platform.IconsScreenModern",
            Game.LEGACY + ", studio.tornevel.icons.platform.IconsScreenLegacy"})
    void kOpensTheGalleryOfTheScannedGlyphs(String entrypoint, String screen) throws Exception {
        Game.pack(packs, "icons", "Icons", "demo:hud", Game.bitmap("demo:font/heart.png", "\uE001"));
        Game.pack(packs, "more", "More", "demo:bars", Game.bitmap("demo:font/bars.png", "\uE002\uE003"));
        Game game = new Game(entrypoint, packs);

        // No screen is open until K is pressed.
        assertTrue(game.run("frame").startsWith("screen none"));
        String frame = game.run("key 75", "frame");
        assertTrue(frame.startsWith("screen " + screen + "\n"), frame);
        // bars holds two glyphs, so each is shown by its code.
        assertTrue(frame.contains(" heart\n") && frame.contains(" U+E002\n") && frame.contains(" U+E003\n"), frame);
        assertTrue(frame.contains(" font=demo:hud\n"), frame);
        assertTrue(frame.contains("text 20 331 3 icons   ·   2 packs   ·   "), frame);
    }
}
