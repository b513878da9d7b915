// Stand-in (stubs/) for Fabric API: registers a key binding, intermediary names.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 binding) {
        return class_304.register(binding);
    }
}
