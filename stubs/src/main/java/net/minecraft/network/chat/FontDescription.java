// Stand-in (stubs/): which font a text is drawn in, 26.1 names.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

public interface FontDescription {

    /** A font defined by resource packs, {@code assets/<ns>/font/<path>.json}. */
    record Resource(Identifier id) implements FontDescription {
    }
}
