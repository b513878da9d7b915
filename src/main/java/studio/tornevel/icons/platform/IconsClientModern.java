/*
 * Registers one key binding, K by default, at client start and checks it at the end of every
 * client tick, opening a fresh IconsScreenModern while it reports presses.
 */
package studio.tornevel.icons.platform;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/** Entrypoint: registers the open-key and opens the screen when it is pressed. */
public final class IconsClientModern implements ClientModInitializer {

    public static final String MOD_ID = "tornevel_icons";

    private static final String CATEGORY = "key.category.tornevel.main";
    private static class_304 open;

    @Override
    public void onInitializeClient() {
        // open is assigned before the tick handler is registered, so tick never reads it as null.
        open = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.tornevel_icons.open", class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K, CATEGORY));
        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
    }

    private void tick(class_310 client) {
        // A while loop, not an if, keeps opening a new screen for as long as method_1436 returns
        // true within one tick.
        while (open.method_1436()) {
            client.method_1507(new IconsScreenModern());
        }
    }
}
