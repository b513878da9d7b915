package studio.tornevel.icons.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import studio.tornevel.icons.KeyCategory;
import studio.tornevel.icons.gui.IconsScreen;

/** Client entrypoint: registers the keybind and opens the icon gallery. */
public final class IconsClient implements ClientModInitializer {

    /** Mod id. */
    public static final String MOD_ID = "tornevel_icons";

    private static KeyMapping open;

    @Override
    public void onInitializeClient() {
        // The field is assigned before the tick handler is registered below, so tick never reads
        // it unset.
        open = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.tornevel_icons.open",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_K,
                KeyCategory.get())); // our own category under Controls

        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
    }

    /** Each consumed click of the binding opens a fresh gallery screen. */
    private void tick(Minecraft client) {
        // Loops until every queued press is consumed, so several presses in one tick each open a
        // new screen in turn.
        while (open.consumeClick()) {
            client.setScreenAndShow(new IconsScreen());
        }
    }

    /** Opens the icon gallery. */
    public static void open(Minecraft client) {
        client.setScreenAndShow(new IconsScreen());
    }
}
