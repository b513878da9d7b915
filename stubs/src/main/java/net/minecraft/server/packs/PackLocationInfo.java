// Stand-in (stubs/): a resource pack's id, title and source, 26.1 names.
package net.minecraft.server.packs;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackSource;

public record PackLocationInfo(String id, Component title, PackSource source) {
}
