// Stand-in (stubs/): the enabled resource packs, read from a packs folder, for both naming schemes.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class Packs {

    public enum Kind { BUILT_IN, LOCAL, SERVER }

    public record Pack(String id, String title, Kind kind, Path root) {
    }

    /** One pack's copy of a file. */
    public record Entry(Pack pack, Path file) {
    }

    private final Path folder;

    public Packs(Path folder) {
        this.folder = folder;
    }

    /**
     * The packs as the folder holds them now. Subfolder {@code vanilla} is the built-in pack, the
     * subfolders of {@code server/} are server packs, the others local ones; in name order, server
     * packs last.
     */
    public List<Pack> packs() {
        try {
            return read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private List<Pack> read() throws IOException {
        List<Pack> packs = new ArrayList<>();
        List<Pack> server = new ArrayList<>();
        for (Path dir : folders(folder)) {
            String name = dir.getFileName().toString();
            if (name.equals("server")) {
                for (Path sub : folders(dir)) {
                    String subName = sub.getFileName().toString();
                    server.add(new Pack("server/" + subName, title(sub, subName), Kind.SERVER, sub));
                }
            } else if (name.equals("vanilla")) {
                packs.add(new Pack("vanilla", title(dir, name), Kind.BUILT_IN, dir));
            } else {
                packs.add(new Pack("file/" + name, title(dir, name), Kind.LOCAL, dir));
            }
        }
        packs.addAll(server);
        return packs;
    }

    /**
     * Every pack's copy of each resource under {@code assets/<ns>/<directory>/}, in pack order, by
     * the id that {@code parse} makes of {@code ns:path}, where the id passes the filter.
     */
    public <K, R> Map<K, List<R>> stacks(String directory, Function<String, K> parse, Predicate<K> filter,
                                         Function<Entry, R> resource) {
        Map<String, List<Entry>> files = new TreeMap<>();
        try {
            for (Pack pack : packs()) {
                for (Path namespace : folders(pack.root().resolve("assets"))) {
                    Path base = namespace.resolve(directory);
                    if (!Files.isDirectory(base)) {
                        continue;
                    }
                    try (Stream<Path> walk = Files.walk(base)) {
                        for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                            String name = namespace.getFileName() + ":"
                                    + namespace.relativize(file).toString().replace('\\', '/');
                            files.computeIfAbsent(name, key -> new ArrayList<>()).add(new Entry(pack, file));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<K, List<R>> out = new LinkedHashMap<>();
        files.forEach((name, stack) -> {
            K id = parse.apply(name);
            if (id != null && filter.test(id)) {
                out.put(id, stack.stream().map(resource).toList());
            }
        });
        return out;
    }

    private static List<Path> folders(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> children = Files.list(dir)) {
            return children.filter(Files::isDirectory).sorted().toList();
        }
    }

    /** The description of {@code pack.mcmeta}, else the folder's name. */
    private static String title(Path dir, String fallback) {
        Path meta = dir.resolve("pack.mcmeta");
        if (!Files.isRegularFile(meta)) {
            return fallback;
        }
        try (Reader reader = Files.newBufferedReader(meta)) {
            JsonElement description = JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("pack").get("description");
            return description == null ? fallback
                    : description.isJsonPrimitive() ? description.getAsString() : description.toString();
        } catch (IOException | RuntimeException e) {
            return fallback;
        }
    }
}
