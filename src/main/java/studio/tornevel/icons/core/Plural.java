package studio.tornevel.icons.core;

/** Picks the plural form of a translation key: {@code one}, {@code few} or {@code many}. */
public final class Plural {

    private Plural() {
    }

    /** {@code key} with the suffix for {@code count}, e.g. {@code status.icons.few} for 3. */
    public static String key(String key, int count) {
        // By the last two digits: 1 and 21 give one, 3 and 22 give few, 5, 12 and 111 give many.
        int mod100 = count % 100;
        int mod10 = count % 10;
        String form;
        if (mod100 >= 11 && mod100 <= 14) {
            form = "many";
        } else if (mod10 == 1) {
            form = "one";
        } else if (mod10 >= 2 && mod10 <= 4) {
            form = "few";
        } else {
            form = "many";
        }
        return key + "." + form;
    }
}
