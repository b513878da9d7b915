/*
 * Adapts the game's screen callbacks to an IconsUi, which does all layout, drawing and input
 * handling. Draw callbacks wrap the supplied matrix stack in a new PoseStackGfx. Click and drag
 * callbacks get no stack, so they build one around a fresh stack through gfx(). Key and character
 * input go to the ui first and reach the superclass only when the ui returns false. The ui's host
 * closes the screen by passing null to method_1507 on the client.
 */
package studio.tornevel.icons.platform;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import studio.tornevel.icons.ui.IconsUi;

public final class IconsScreenLegacy extends class_437 {

    /**
     * A single method reference serves both the screen title and every PoseStackGfx built here,
     * turning plain strings into text objects.
     */
    private static final PoseStackGfx.Literal LITERAL = class_2561::method_43470;

    private final IconsUi ui = new IconsUi(new LegacyHost(class_310.method_1551(), this::closeScreen));

    public IconsScreenLegacy() {
        super(LITERAL.of("tornevel icons"));
    }

    @Override
    protected void method_25426() {
        ui.init(field_22789, field_22790);
    }

    @Override
    public void method_25420(class_4587 matrices) {
        ui.renderBackground(new PoseStackGfx(matrices, field_22787, LITERAL));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The background is drawn before the ui, so anything the ui draws lands on top of it.
        method_25420(matrices);
        ui.render(new PoseStackGfx(matrices, field_22787, LITERAL), mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return ui.mouseClicked(gfx(), mouseX, mouseY, button, 0);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return ui.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        return ui.mouseDragged(gfx(), mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return ui.mouseScrolled(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (ui.keyPressed(keyCode, modifiers)) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return ui.charTyped(chr) || super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void closeScreen() {
        field_22787.method_1507(null);
    }

    /**
     * Used where a callback supplies no matrix stack; a newly created stack means no pose pushed
     * during rendering carries over into hit testing.
     */
    private PoseStackGfx gfx() {
        return new PoseStackGfx(new class_4587(), field_22787, LITERAL);
    }
}
