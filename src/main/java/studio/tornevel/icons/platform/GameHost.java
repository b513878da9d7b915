/*
 * Reads font definitions from resource packs for a scan and forwards the UI's clipboard,
 * translation, close and in-world queries to the client given to the constructor. scan() lists
 * each font JSON, turns its path into a font id with fontId, resolves each pack's copy with packOf
 * against the map from packsById, reads the text with readAll and hands every collected FontFile
 * to IconScanner.parse. Copies with no known pack, from "vanilla" or from a builtin source are
 * dropped before reading.
 */
package studio.tornevel.icons.platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1074;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3288;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_5352;

import studio.tornevel.icons.core.FontFile;
import studio.tornevel.icons.core.IconScanner;
import studio.tornevel.icons.core.Pack;
import studio.tornevel.icons.core.Scan;
import studio.tornevel.icons.ui.Host;

/** Platform side: reads the enabled resource packs through the game's resource manager. */
public final class GameHost implements Host {

    private static final String FONT_DIRECTORY = "font";
    private static final String JSON_SUFFIX = ".json";

    private final class_310 client;
    private final Runnable onClose;

    public GameHost(class_310 client, Runnable onClose) {
        this.client = client;
        this.onClose = onClose;
    }

    @Override
    public void setClipboard(String text) {
        client.field_1774.method_1455(text);
    }

    @Override
    public String clipboard() {
        String text = client.field_1774.method_1460();
        // A null clipboard becomes an empty string, so callers need no null check.
        return text == null ? "" : text;
    }

    @Override
    public String tr(String key, Object... args) {
        return class_1074.method_4662(key, args);
    }

    @Override
    public void close() {
        onClose.run();
    }

    @Override
    public boolean inWorld() {
        return client.field_1687 != null;
    }

    @Override
    public Scan scan() {
        class_3300 resources = client.method_1478();
        List<FontFile> files = new ArrayList<>();
        Map<String, class_3288> repository = packsById();
        // True when any pack in the map has a server source, whether or not that pack defines a
        // font.
        boolean serverPack = repository.values().stream()
                .anyMatch(installed -> isServer(installed.method_29483()));

        // Every pack's copy of each font definition, not just the topmost one.
        Map<class_2960, List<class_3298>> stacks = resources.method_41265(
                FONT_DIRECTORY, path -> path.method_12832().endsWith(JSON_SUFFIX));

        for (Map.Entry<class_2960, List<class_3298>> entry : stacks.entrySet()) {
            class_2960 font = fontId(entry.getKey());
            // Paths that fontId rejects are skipped, such as a JSON outside font/ or one named
            // only .json.
            if (font == null) {
                continue;
            }
            for (class_3298 resource : entry.getValue()) {
                Pack pack = packOf(resource, repository);
                if (pack == null) {
                    continue;
                }
                // try-with-resources closes the reader even if reading fails, and an IOException
                // drops only this one copy.
                try (BufferedReader reader = resource.method_43039()) {
                    files.add(new FontFile(font.toString(), pack, readAll(reader)));
                } catch (IOException e) {
                    // an unreadable font definition must not break the whole scan
                }
            }
        }
        return IconScanner.parse(files, serverPack);
    }

    /** {@code font/<path>.json} -> {@code namespace:path}; null for anything else. */
    private static class_2960 fontId(class_2960 resource) {
        // The substring below relies on both checks. For example, namespace server_icon with path
        // font/icons/blocks.json loses "font/" and ".json" and gives server_icon:icons/blocks,
        // while font/.json leaves an empty name and returns null.
        if (!resource.method_12832().startsWith(FONT_DIRECTORY + "/")
                || !resource.method_12832().endsWith(JSON_SUFFIX)) {
            return null;
        }
        String name = resource.method_12832().substring(
                FONT_DIRECTORY.length() + 1,
                resource.method_12832().length() - JSON_SUFFIX.length());
        return name.isEmpty() ? null : class_2960.method_60655(resource.method_12836(), name);
    }

    private Map<String, class_3288> packsById() {
        Map<String, class_3288> out = new HashMap<>();
        for (class_3288 pack : client.method_1520().method_14444()) {
            // If two entries report the same id, the later one replaces the earlier.
            out.put(pack.method_14463(), pack);
        }
        return out;
    }

    private static Pack packOf(class_3298 resource, Map<String, class_3288> repository) {
        String id = resource.method_14480();
        class_3288 pack = id == null ? null : repository.get(id);
        if (pack == null || "vanilla".equals(id)) {
            return null;
        }
        class_5352 source = pack.method_29483();
        if (source == class_5352.field_25348) { // builtin
            return null;
        }
        // Pack falls back to the id when the title from method_14457().getString() is empty.
        return new Pack(id, pack.method_14457().getString(), isServer(source));
    }

    private static boolean isServer(class_5352 source) {
        return source == class_5352.field_25350 || source == class_5352.field_25349;
    }

    private static String readAll(BufferedReader reader) throws IOException {
        StringBuilder out = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        // read returns -1 at end of stream, so each chunk of up to 4096 chars is appended until
        // then, and an empty file yields "".
        while ((read = reader.read(buffer)) >= 0) {
            out.append(buffer, 0, read);
        }
        return out.toString();
    }
}
