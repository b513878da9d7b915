// Stand-in (stubs/): the game client, 26.1 names; the same object as its class_310.
package net.minecraft.client;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Packs;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Extends class_310 so both name sets share one client; showing a screen through either name
 * clears the other name's screen field, so only one screen is current.
 */
public final class Minecraft extends class_310 {

    public final KeyboardHandler keyboardHandler;
    public final Font font;
    public ClientLevel level;
    public Screen screen;

    private final ResourceManager resourceManager;

    public Minecraft(Packs packs) {
        this(new KeyboardHandler(), new Font(), packs);
    }

    private Minecraft(KeyboardHandler keyboard, Font font, Packs packs) {
        super(keyboard, font, packs);
        this.keyboardHandler = keyboard;
        this.font = font;
        this.resourceManager = new ResourceManager(packs);
    }

    public static Minecraft getInstance() {
        return (Minecraft) method_1551();
    }

    /** Shows a screen laid out for the window, or none. */
    public void setScreenAndShow(Screen screen) {
        field_1755 = null;
        this.screen = screen;
        if (screen != null) {
            screen.resize(this, method_22683().method_4486(), method_22683().method_4502());
        }
    }

    @Override
    public void method_1507(class_437 screen) {
        this.screen = null;
        super.method_1507(screen);
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** Enters a world, or leaves it with false. */
    public void world(boolean inside) {
        level = inside ? new ClientLevel() : null;
        field_1687 = level;
    }
}
