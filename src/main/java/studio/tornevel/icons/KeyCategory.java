package studio.tornevel.icons;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import studio.tornevel.icons.mixin.KeyMappingCategoryAccessor;

/**
 * Our own key binding category under Controls.
 */
public final class KeyCategory {

    private static final Identifier ID = Identifier.fromNamespaceAndPath("tornevel", "main");

    private static KeyMapping.Category category;

    private KeyCategory() {
    }

    /**
     * Resolved lazily on first use and cached.
     */
    public static KeyMapping.Category get() {
        // The first call resolves and caches; later calls return the cached category.
        if (category == null) {
            category = resolve();
        }
        return category;
    }

    private static KeyMapping.Category resolve() {
        // Reuse the category if it has already been registered.
        for (KeyMapping.Category registered : KeyMappingCategoryAccessor.sortOrder()) {
            if (registered.id().equals(ID)) {
                return registered;
            }
        }
        return KeyMapping.Category.register(ID);
    }
}
