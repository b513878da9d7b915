// Stand-in (stubs/): the 26.1 name of the client world.
package net.minecraft.client.multiplayer;

import net.minecraft.class_638;

public final class ClientLevel extends class_638 {
}
