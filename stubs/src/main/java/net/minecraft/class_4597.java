// Stand-in (stubs/): vertex consumer providers, intermediary names; nothing is buffered.
package net.minecraft;

public interface class_4597 {

    final class class_4598 implements class_4597 {
    }
}
