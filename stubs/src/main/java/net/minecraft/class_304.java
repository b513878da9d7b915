// Stand-in (stubs/): a key binding, intermediary names; the bindings the game dispatches to.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {

    private static final List<class_304> REGISTERED = new ArrayList<>();

    private final int key;
    private int clicks;

    public class_304(String name, class_3675.class_307 type, int key, String category) {
        this.key = key;
    }

    /** Adds a binding to those the game dispatches key presses to. */
    public static <T extends class_304> T register(T binding) {
        REGISTERED.add(binding);
        return binding;
    }

    public static void clear() {
        REGISTERED.clear();
    }

    /** A key pressed with no screen open counts a click on each binding of that key. */
    public static void press(int key) {
        for (class_304 binding : REGISTERED) {
            if (binding.key == key) {
                binding.clicks++;
            }
        }
    }

    /** Takes one counted click, if any. */
    public boolean method_1436() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }
}
