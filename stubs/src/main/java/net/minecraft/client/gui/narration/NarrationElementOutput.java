// Stand-in (stubs/): what a widget narrates, 26.1 names.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {

    void add(NarratedElementType type, Component text);
}
