// Stand-in (stubs/): the resource pack manager, intermediary names.
package net.minecraft;

import java.util.Collection;

import net.minecraft.client.main.Packs;

public final class class_3283 {

    private final Packs packs;

    class_3283(Packs packs) {
        this.packs = packs;
    }

    /** The enabled packs. */
    public Collection<class_3288> method_14444() {
        return packs.packs().stream().map(class_3288::new).toList();
    }
}
