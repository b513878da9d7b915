// Stand-in (stubs/): the resource manager, intermediary names.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.main.Packs;

public final class class_3300 {

    private final Packs packs;

    class_3300(Packs packs) {
        this.packs = packs;
    }

    /** Every pack's copy of each resource under the directory whose id passes the filter. */
    public Map<class_2960, List<class_3298>> method_41265(String directory, Predicate<class_2960> filter) {
        return packs.stacks(directory, class_2960::method_12829, filter, class_3298::new);
    }
}
