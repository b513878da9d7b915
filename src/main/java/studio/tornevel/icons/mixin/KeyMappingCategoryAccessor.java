/*
 * Gives code outside the class read access to the static SORT_ORDER list of key mapping categories
 * through a Mixin accessor.
 */
package studio.tornevel.icons.mixin;

import java.util.List;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.Category.class)
public interface KeyMappingCategoryAccessor {

    /**
     * Mixin replaces this body, so the AssertionError signals the accessor was not applied.
     */
    @Accessor("SORT_ORDER")
    static List<KeyMapping.Category> sortOrder() {
        throw new AssertionError();
    }
}
