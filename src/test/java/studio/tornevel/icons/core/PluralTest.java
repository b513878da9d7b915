/*
 * Checks Plural.key across each rule's edges: 21 and 101 are one but 11 and 111 are many, and 22
 * is few while 12 is many.
 */
package studio.tornevel.icons.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PluralTest {

    @Test
    void picksOneFewOrManyByTheLastTwoDigits() {
        int[] counts = {1, 21, 101, 2, 4, 22, 0, 5, 11, 12, 14, 111, 25};
        String[] forms = {"one", "one", "one", "few", "few", "few", "many", "many", "many", "many", "many",
                "many", "many"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals("status.icons." + forms[i], Plural.key("status.icons", counts[i]), "count " + counts[i]);
        }
    }
}
