// Stand-in (stubs/): where a resource pack comes from, intermediary names.
package net.minecraft;

import net.minecraft.client.main.Packs;

public final class class_5352 {

    /** Built in. */
    public static final class_5352 field_25348 = new class_5352();
    /** Sent by a server. */
    public static final class_5352 field_25350 = new class_5352();
    /** Part of a world. */
    public static final class_5352 field_25349 = new class_5352();
    /** Any other pack, such as one in the packs folder. */
    private static final class_5352 LOCAL = new class_5352();

    private class_5352() {
    }

    static class_5352 of(Packs.Kind kind) {
        return switch (kind) {
            case BUILT_IN -> field_25348;
            case SERVER -> field_25350;
            case LOCAL -> LOCAL;
        };
    }
}
