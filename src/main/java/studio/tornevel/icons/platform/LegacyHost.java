/*
 * Gives the icon ui access to the running client: clipboard text, translated strings, closing
 * through a supplied callback, whether a world is loaded, and a scan of font definitions. scan()
 * asks the resource manager for the JSON files under the font directory. It keeps those whose
 * source pack is in the repository and not excluded by packOf, and reads each one to text. The
 * resulting list, plus a flag for whether the repository holds any server pack, goes to
 * IconScanner.parse.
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

public final class LegacyHost implements Host {

    private static final String FONT_DIRECTORY = "font";
    private static final String JSON_SUFFIX = ".json";

    private final class_310 client;
    private final Runnable onClose;

    public LegacyHost(class_310 client, Runnable onClose) {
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
        // A null clipboard comes back as an empty string, so callers need no null check.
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
        // True when any pack in the repository passes isServer, not only a pack that supplies a
        // font.
        boolean serverPack = repository.values().stream()
                .anyMatch(candidate -> isServer(candidate.method_29483()));

        Map<class_2960, List<class_3298>> stacks = resources.method_41265(
                FONT_DIRECTORY, resource -> resource.method_12832().endsWith(JSON_SUFFIX));

        // Each id maps to a list of resources, so one font id can yield several FontFile entries
        // that share the font name but differ in pack.
        for (Map.Entry<class_2960, List<class_3298>> entry : stacks.entrySet()) {
            class_2960 font = fontId(entry.getKey());
            if (font == null) {
                continue;
            }
            for (class_3298 resource : entry.getValue()) {
                Pack pack = packOf(resource, repository);
                if (pack == null) {
                    continue;
                }
                // A resource that fails to read is dropped, and the scan goes on with the rest.
                try (BufferedReader reader = resource.method_43039()) {
                    files.add(new FontFile(font.toString(), pack, readAll(reader)));
                } catch (IOException ignored) {
                }
            }
        }
        return IconScanner.parse(files, serverPack);
    }

    private static class_2960 fontId(class_2960 resource) {
        if (!resource.method_12832().startsWith(FONT_DIRECTORY + "/") || !resource.method_12832().endsWith(JSON_SUFFIX)) {
            return null;
        }
        String name = resource.method_12832().substring(
                FONT_DIRECTORY.length() + 1,
                resource.method_12832().length() - JSON_SUFFIX.length());
        return name.isEmpty() ? null : new class_2960(resource.method_12836(), name);
    }

    private Map<String, class_3288> packsById() {
        Map<String, class_3288> out = new HashMap<>();
        for (class_3288 pack : client.method_1520().method_14444()) {
            // Packs are keyed by id, and if an id repeats, the pack listed last wins.
            out.put(pack.method_14463(), pack);
        }
        return out;
    }

    // Vanilla, built-in and unknown packs yield no pack.
    private static Pack packOf(class_3298 resource, Map<String, class_3288> repository) {
        String id = resource.method_14480();
        class_3288 pack = id == null ? null : repository.get(id);
        if (pack == null || "vanilla".equals(id)) {
            return null;
        }
        class_5352 source = pack.method_29483();
        if (source == class_5352.field_25348) {
            return null;
        }
        // The server flag uses the same source test as the repository-wide flag in scan.
        return new Pack(id, pack.method_14457().getString(), isServer(source));
    }

    private static boolean isServer(class_5352 source) {
        return source == class_5352.field_25350 || source == class_5352.field_25349;
    }

    private static String readAll(BufferedReader reader) throws IOException {
        StringBuilder out = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        // Reads in 4096-char chunks until read returns -1, so files of any length are read whole.
        while ((read = reader.read(buffer)) >= 0) {
            out.append(buffer, 0, read);
        }
        return out.toString();
    }
}
