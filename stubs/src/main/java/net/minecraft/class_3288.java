// Stand-in (stubs/): an enabled resource pack's profile, intermediary names.
package net.minecraft;

import net.minecraft.client.main.Packs;

/**
 * Exposes one pack's id, source and title.
 */
public final class class_3288 {

    private final Packs.Pack pack;

    class_3288(Packs.Pack pack) {
        this.pack = pack;
    }

    public String method_14463() {
        return pack.id();
    }

    public class_5352 method_29483() {
        return class_5352.of(pack.kind());
    }

    public class_2561 method_14457() {
        return class_2561.method_43470(pack.title());
    }
}
