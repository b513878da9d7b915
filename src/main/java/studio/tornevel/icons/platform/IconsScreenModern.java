/*
 * Passes this screen's lifecycle, rendering and input callbacks to one IconsUi and wraps each
 * class_332 in a new GuiGraphicsGfx. The IconsUi is built with a GameHost whose close action is
 * closeScreen, so the UI can dismiss this screen itself.
 */
package studio.tornevel.icons.platform;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import studio.tornevel.icons.ui.IconsUi;

/**
 * Version-specific screen glue.
 * Everything else lives in {@link IconsUi}.
 */
public final class IconsScreenModern extends class_437 {

    private final IconsUi ui = new IconsUi(new GameHost(class_310.method_1551(), this::closeScreen));

    public IconsScreenModern() {
        super(class_2561.method_43470("tornevel icons"));
    }

    @Override
    protected void method_25426() {
        // Each time method_25426 runs, the current field_22789 and field_22790 are passed to
        // ui.init.
        ui.init(this.field_22789, this.field_22790);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        ui.renderBackground(new GuiGraphicsGfx(g, this.field_22787));
    }

    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first so that ui.render paints over it.
        method_25420(g, mouseX, mouseY, partialTick);
        ui.render(new GuiGraphicsGfx(g, this.field_22787), mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Click and drag callbacks get no class_332, so gfx() builds one for the UI to draw or
        // measure with; the last argument to mouseClicked is always 0 here.
        return ui.mouseClicked(gfx(), mouseX, mouseY, button, 0);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return ui.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return ui.mouseDragged(gfx(), mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Use whichever axis actually carries the scroll.
        double amount = scrollY != 0 ? scrollY : scrollX;
        // For example, scrollY 0 with scrollX -1 passes -1, while scrollY 2 passes 2 whatever
        // scrollX is.
        return ui.mouseScrolled(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int key, int scancode, int modifiers) {
        // The UI sees keys first, and only keys it doesn't handle reach the superclass.
        if (ui.keyPressed(key, modifiers)) {
            return true;
        }
        return super.method_25404(key, scancode, modifiers);
    }

    @Override
    public boolean method_25400(char character, int modifiers) {
        return ui.charTyped(character) || super.method_25400(character, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false; // the game keeps running while this screen is open
    }

    private void closeScreen() {
        // Passing null to method_1507 is how host.close() leaves this screen.
        this.field_22787.method_1507(null);
    }

    private GuiGraphicsGfx gfx() {
        return new GuiGraphicsGfx(new class_332(this.field_22787, this.field_22787.method_22940()
                .method_23000()), this.field_22787);
    }
}
