// Stand-in (stubs/): the 26.1 name of a resource id; the id itself is kept once in class_2960.
package net.minecraft.resources;

import net.minecraft.class_2960;

public final class Identifier extends class_2960 {

    private Identifier(String namespace, String path) {
        super(namespace, path);
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /** Null when the text is not a valid id. */
    public static Identifier tryParse(String text) {
        String[] parts = split(text);
        return parts == null ? null : new Identifier(parts[0], parts[1]);
    }

    public String getPath() {
        return method_12832();
    }

    public String getNamespace() {
        return method_12836();
    }
}
