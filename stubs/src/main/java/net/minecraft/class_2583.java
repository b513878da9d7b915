// Stand-in (stubs/): a chat text's style, only its font, intermediary names.
package net.minecraft;

public record class_2583(class_2960 font) {

    public static final class_2583 field_24360 = new class_2583(null);

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(font);
    }
}
