// Stand-in (stubs/): the resource manager, intermediary names.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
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
        Map<class_2960, List<class_3298>> out = new LinkedHashMap<>();
        try {
            for (List<Packs.Entry> stack : packs.list(directory).values()) {
                Packs.Entry top = stack.get(0);
                class_2960 id = class_2960.method_12829(top.namespace() + ":" + top.path());
                if (id != null && filter.test(id)) {
                    out.put(id, stack.stream().map(class_3298::new).toList());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
