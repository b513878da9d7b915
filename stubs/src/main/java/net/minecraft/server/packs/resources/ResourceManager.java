// Stand-in (stubs/): the resource manager, 26.1 names.
package net.minecraft.server.packs.resources;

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
        return packs.stacks(directory, Identifier::tryParse, filter,
                entry -> new Resource(new PackResources(entry.pack()), entry.file()));
    }

    public Stream<PackResources> listPacks() {
        return packs.packs().stream().map(PackResources::new);
    }
}
