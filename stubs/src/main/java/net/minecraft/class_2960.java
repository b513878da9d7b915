// Stand-in (stubs/): a resource id, namespace:path (the intermediary name; Identifier extends it).
package net.minecraft;

/**
 * Holds a namespace and path checked against the allowed character sets, parses ns:path text, and
 * compares by both parts.
 */
public class class_2960 {

    private final String namespace;
    private final String path;

    public class_2960(String namespace, String path) {
        if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** {@code ns:path}, or just a path in {@code minecraft}; null when not a valid id. */
    public static class_2960 method_12829(String text) {
        String[] parts = split(text);
        return parts == null ? null : new class_2960(parts[0], parts[1]);
    }

    protected static String[] split(String text) {
        if (text == null) {
            return null;
        }
        int colon = text.indexOf(':');
        // Text that starts with a colon keeps an empty namespace here, so it parses to null,
        // unlike the game, which reads it as minecraft.
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        return valid(namespace, "[a-z0-9_.-]+") && valid(path, "[a-z0-9_./-]+")
                ? new String[] {namespace, path} : null;
    }

    private static boolean valid(String part, String pattern) {
        return part != null && part.matches(pattern);
    }

    public String method_12832() {
        return path;
    }

    public String method_12836() {
        return namespace;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
