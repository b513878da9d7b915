// Stand-in (stubs/): one pack's copy of a resource, intermediary names.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.client.main.Packs;

public final class class_3298 {

    private final Packs.Entry entry;

    class_3298(Packs.Entry entry) {
        this.entry = entry;
    }

    /** The id of the pack it comes from. */
    public String method_14480() {
        return entry.pack().id();
    }

    public BufferedReader method_43039() throws IOException {
        return Files.newBufferedReader(entry.file());
    }
}
