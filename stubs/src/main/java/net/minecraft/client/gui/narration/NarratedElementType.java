// Stand-in (stubs/): kinds of narrated text, 26.1 names.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE
}
