package studio.tornevel.icons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** The stand-in game started with the mod of one generation, driven by its commands. */
public final class Game {

    public static final String GUI = "studio.tornevel.icons.client.IconsClient";
    public static final String MODERN = "studio.tornevel.icons.platform.IconsClientModern";
    public static final String LEGACY = "studio.tornevel.icons.platform.IconsClientLegacy";

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Main main;

    /** Starts the game as fabric.mod.json for that entrypoint's build describes it. */
    public Game(String entrypoint, Path packs) throws Exception {
        String mixins = entrypoint.equals(GUI) ? "\"tornevel_icons.mixins.json\"" : "";
        String json = "{\"schemaVersion\": 1, \"id\": \"tornevel_icons\", \"environment\": \"client\","
                + " \"entrypoints\": {\"client\": [\"" + entrypoint + "\"]}, \"mixins\": [" + mixins + "]}";
        main = Main.start(json, packs, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** Runs the commands and returns what they printed; {@code wait} lets a tenth of a second pass. */
    public String run(String... commands) throws InterruptedException {
        printed.reset();
        for (String command : commands) {
            if (command.equals("wait")) {
                Thread.sleep(120);
            } else {
                main.command(command);
            }
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Writes a pack: {@code <folder>/pack.mcmeta} and one font file, {@code assets/<ns>/font/<path>.json}. */
    public static void pack(Path packs, String folder, String title, String font, String json) {
        try {
            Path root = packs.resolve(folder);
            Files.createDirectories(root);
            Files.writeString(root.resolve("pack.mcmeta"), "{\"pack\": {\"description\": \"" + title + "\"}}");
            String[] id = font.split(":");
            Path file = root.resolve("assets/" + id[0] + "/font/" + id[1] + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A font file of one bitmap provider. */
    public static String bitmap(String file, String chars) {
        return "{\"providers\": [{\"type\": \"bitmap\", \"file\": \"" + file + "\", \"chars\": [\"" + chars + "\"]}]}";
    }
}
