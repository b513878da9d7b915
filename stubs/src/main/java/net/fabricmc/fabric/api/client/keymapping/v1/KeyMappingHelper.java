// Stand-in (stubs/) for Fabric API: registers a key binding, 26.1 names.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.class_304;
import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        return class_304.register(mapping);
    }
}
