package studio.tornevel.icons.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class IconScannerTest {

    private static final Pack LOCAL = new Pack("file/local", "Local", false);
    private static final Pack SERVER = new Pack("server/hub", "Hub", true);

    private static FontFile font(String font, Pack pack, String providers) {
        return new FontFile(font, pack, "{\"providers\": [" + providers + "]}");
    }

    private static String bitmap(String file, String extra, String... rows) {
        StringBuilder chars = new StringBuilder();
        for (String row : rows) {
            chars.append(chars.length() == 0 ? "" : ",").append('"').append(row).append('"');
        }
        return "{\"type\": \"bitmap\", \"file\": \"" + file + "\"" + extra + ", \"chars\": [" + chars + "]}";
    }

    private static List<String> describe(Scan scan) {
        return scan.glyphs().stream().map(g -> g.font() + " " + g.code() + " " + g.label() + " "
                + g.height() + "/" + g.ascent() + " " + g.pack().id()).toList();
    }

    @Test
    void keepsOnlyBitmapProvidersWithAValidHeight() {
        Scan scan = IconScanner.parse(List.of(font("a:icons", LOCAL, String.join(",",
                "{\"type\": \"space\", \"advances\": {\"\\uE000\": 4}}",
                "{\"type\": \"ttf\", \"file\": \"a:x.ttf\"}",
                bitmap("a:font/plain.png", "", "\uE001"),
                bitmap("a:font/tall.png", ", \"height\": 256", "\uE002"),
                bitmap("a:font/own.png", ", \"height\": 10, \"ascent\": 3", "\uE003"),
                bitmap("a:font/flat.png", ", \"height\": 0", "\uE004"),
                bitmap("a:font/huge.png", ", \"height\": 257", "\uE005"),
                bitmap("a:font/broken.png", ", \"height\": \"x\"", "\uE006")))), false);
        assertEquals(List.of(
                "a:icons U+E001 plain 8/7 file/local",
                "a:icons U+E002 tall 256/255 file/local",
                "a:icons U+E003 own 10/3 file/local"), describe(scan));
    }

    @Test
    void readsRowsByCodePoint() {
        Scan scan = IconScanner.parse(List.of(font("a:icons", LOCAL, String.join(",",
                bitmap("a:font/row.png", "", "\uE001\\u0000", "\\u0000\uD83D\uDE00"),
                bitmap("a:font/one.png", "", "\\u0000\uE002")))), false);
        assertEquals(List.of(
                "a:icons U+E001 U+E001 8/7 file/local",
                "a:icons U+E002 one 8/7 file/local",
                "a:icons U+1F600 U+1F600 8/7 file/local"), describe(scan));
        assertEquals("\\uD83D\\uDE00", scan.glyphs().get(2).escape());
    }

    @Test
    void laterProviderWinsWithinOneFontOnly() {
        Scan scan = IconScanner.parse(List.of(
                font("a:icons", LOCAL, bitmap("a:font/old.png", "", "\uE001")),
                font("a:icons", LOCAL, bitmap("a:font/new.png", "", "\uE001")),
                font("a:other", LOCAL, bitmap("a:font/old.png", "", "\uE001"))), false);
        assertEquals(List.of(
                "a:icons U+E001 new 8/7 file/local",
                "a:other U+E001 old 8/7 file/local"), describe(scan));
    }

    @Test
    void putsServerPacksFirstThenPackFontAndCode() {
        Pack other = new Pack("file/aaa", "", false);
        Scan scan = IconScanner.parse(List.of(
                font("b:icons", LOCAL, bitmap("b:font/x.png", "", "\uE002\uE001")),
                font("a:icons", LOCAL, bitmap("a:font/x.png", "", "\uE003")),
                font("a:icons", other, bitmap("a:font/y.png", "", "\uE009")),
                font("z:icons", SERVER, bitmap("z:font/coin.png", "", "\uE100"))), true);
        assertEquals(List.of(
                "z:icons U+E100 coin 8/7 server/hub",
                "a:icons U+E009 y 8/7 file/aaa",
                "a:icons U+E003 x 8/7 file/local",
                "b:icons U+E001 U+E001 8/7 file/local",
                "b:icons U+E002 U+E002 8/7 file/local"), describe(scan));
        assertTrue(scan.serverPack());
    }

    @Test
    void countsUnreadableFilesAndListsOnlyPacksWithGlyphs() {
        Pack empty = new Pack("file/empty", "Empty", false);
        Pack broken = new Pack("file/broken", "Broken", false);
        Scan scan = IconScanner.parse(List.of(
                font("a:icons", LOCAL, bitmap("a:font/x.png", "", "\uE001")),
                font("a:none", empty, "{\"type\": \"space\"}"),
                new FontFile("a:bad", broken, "{\"providers\": [ nope"),
                new FontFile("a:list", empty, "[1, 2]")), false);
        assertEquals(4, scan.fonts());
        assertEquals(1, scan.unreadable());
        assertEquals(List.of(LOCAL), scan.packs());
        assertEquals(1, scan.glyphs().size());
    }
}
