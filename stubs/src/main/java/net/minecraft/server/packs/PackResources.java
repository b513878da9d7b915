// Stand-in (stubs/): an enabled resource pack, 26.1 names.
package net.minecraft.server.packs;

import net.minecraft.client.main.Packs;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackSource;

/**
 * A final class here; the game's PackResources is an interface.
 */
public final class PackResources {

    private final PackLocationInfo location;

    public PackResources(Packs.Pack pack) {
        PackSource source = switch (pack.kind()) {
            case BUILT_IN -> PackSource.BUILT_IN;
            case SERVER -> PackSource.SERVER;
            case LOCAL -> PackSource.DEFAULT;
        };
        location = new PackLocationInfo(pack.id(), Component.literal(pack.title()), source);
    }

    public PackLocationInfo location() {
        return location;
    }
}
