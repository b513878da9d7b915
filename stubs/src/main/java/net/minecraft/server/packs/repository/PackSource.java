// Stand-in (stubs/): where a resource pack comes from, 26.1 names.
package net.minecraft.server.packs.repository;

public enum PackSource {
    DEFAULT, BUILT_IN, FEATURE, SERVER, WORLD
}
