// Stand-in (stubs/): the resource manager, 26.1 names.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.client.main.Packs;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;

public final class ResourceManager {

    private final Packs packs;

    public ResourceManager(Packs packs) {
        this.packs = packs;
    }

    /** Every pack's copy of each resource under the directory whose id passes the filter. */
    public Map<Identifier, List<Resource>> listResourceStacks(String directory, Predicate<Identifier> filter) {
        Map<Identifier, List<Resource>> out = new LinkedHashMap<>();
        try {
            for (List<Packs.Entry> stack : packs.list(directory).values()) {
                Packs.Entry top = stack.get(0);
                Identifier id = Identifier.tryParse(top.namespace() + ":" + top.path());
                if (id != null && filter.test(id)) {
                    out.put(id, stack.stream()
                            .map(entry -> new Resource(new PackResources(entry.pack()), entry.file())).toList());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    public Stream<PackResources> listPacks() {
        try {
            return packs.packs().stream().map(PackResources::new);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
