// Stand-in (stubs/): the 26.1 name of a key binding, with its Controls category; kept in class_304.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.resources.Identifier;

public final class KeyMapping extends class_304 {

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        super(name, class_3675.class_307.field_1668, key, category.id().toString());
    }

    public boolean consumeClick() {
        return method_1436();
    }

    /** A group of bindings under Controls. */
    public record Category(Identifier id) {

        /** Every registered category, in the order Controls lists them. */
        private static final List<Category> SORT_ORDER = new ArrayList<>();

        public static Category register(Identifier id) {
            Category category = new Category(id);
            SORT_ORDER.add(category);
            return category;
        }
    }
}
