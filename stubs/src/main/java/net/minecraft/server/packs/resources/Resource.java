// Stand-in (stubs/): one pack's copy of a resource, 26.1 names.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.PackResources;

/**
 * Source and reader only; the game's Resource also offers metadata.
 */
public final class Resource {

    private final PackResources source;
    private final Path file;

    Resource(PackResources source, Path file) {
        this.source = source;
        this.file = file;
    }

    public PackResources source() {
        return source;
    }

    public BufferedReader openAsReader() throws IOException {
        return Files.newBufferedReader(file);
    }
}
