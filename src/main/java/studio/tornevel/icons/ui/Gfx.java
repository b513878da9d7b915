package studio.tornevel.icons.ui;

/**
 * Тонкая отрисовочная поверхность под один кадр интерфейса.
 */
public interface Gfx {

    /**
     * Colors are ARGB ints with alpha in the top byte. Rectangles run from x0, y0 to x1, y1.
     */
    void fill(int x0, int y0, int x1, int y1, int argb);

    /** Заливка градиентом. */
    void fillGradient(int x0, int y0, int x1, int y1, int argbTop, int argbBottom);

    void text(String value, int x, int y, int argb, boolean shadow);

    /** Рисует один глиф шрифта. */
    void glyph(String character, String font, int x, int y, int argb);

    int width(String value);

    int glyphWidth(String character, String font);

    /** Ограничивает отрисовку прямоугольником. */
    void pushClip(int x0, int y0, int x1, int y1);

    /**
     * Each pushClip needs a matching popClip.
     */
    void popClip();

    /** Сохраняет текущее преобразование. */
    void pushPose();

    void translate(float dx, float dy);

    void scale(float sx, float sy);

    void popPose();

    int screenWidth();

    int screenHeight();
}
