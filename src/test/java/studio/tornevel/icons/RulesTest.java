/*
 * Covers the rules the gallery rests on: the scan over real pack folders, and clicks and keys that
 * must leave the footer and clipboard unchanged.
 */
package studio.tornevel.icons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Packs;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The rules the gallery's jobs rest on: the 26.1 scan, hit-testing and keys that must do nothing. */
class RulesTest {

    @TempDir
    Path packs;

    @Test
    void scanLeavesOutVanillaPutsServerPacksFirstAndLetsTheLaterPackWin() {
        Game.pack(packs, "vanilla", "Minecraft", "x:icons", Game.bitmap("x:font/vanilla.png", "\uE009"));
        // Packs a and b both map U+E001 in x:icons; b comes later and wins.
        Game.pack(packs, "a", "A", "x:icons", Game.bitmap("x:font/old.png", "\uE001"));
        Game.pack(packs, "b", "B", "x:icons", Game.bitmap("x:font/new.png", "\uE001"));
        Game.pack(packs, "b", "B", "x:broken", "{\"providers\": [");
        Game.pack(packs, "server/hub", "Hub", "z:icons", Game.bitmap("z:font/coin.png", "\uE100"));
        new Minecraft(new Packs(packs));

        IconScanner.Scan scan = IconScanner.scan();
        // Server glyphs come first, and local folders get ids prefixed with file/.
        assertEquals(List.of("U+E100 coin server/hub true", "U+E001 new file/b false"),
                scan.glyphs().stream().map(g -> g.code() + " " + g.name() + " " + g.pack().id() + " "
                        + g.pack().fromServer()).toList());
        // Pack a stays listed even though its only glyph was overridden.
        assertEquals(List.of("file/a", "file/b", "server/hub"),
                scan.packs().stream().map(IconScanner.Pack::id).toList());
        // The four fonts leave out vanilla's, and x:broken is the one unreadable file.
        assertEquals(4, scan.fonts());
        assertEquals(1, scan.unreadable());
        assertTrue(scan.serverPack());
    }

    @ParameterizedTest
    @ValueSource(strings = {Game.GUI, Game.MODERN})
    void gapsBetweenCellsAndChipsAndEnterWithoutSelectionDoNothing(String build) throws Exception {
        Game.pack(packs, "alpha", "Alpha", "alpha:hud", Game.bitmap("alpha:font/bars.png", "\uE001\uE002"));
        Game game = new Game(build, packs);
        // These clicks land in gaps between or past cells and between chips, and Enter (257) comes
        // with nothing selected.
        String out = game.run("key 75", "frame", "click 74 120", "click 300 120", "click 65 79", "click 60 79",
                "key 257", "clipboard", "frame");
        // The footer keeps its default counts with the singular pack, and the clipboard stays
        // empty.
        assertTrue(out.substring(out.lastIndexOf("screen ")).contains("text 20 331 2 icons   ·   1 pack   ·"), out);
        assertTrue(out.contains("clipboard \n"), out);
    }
}
