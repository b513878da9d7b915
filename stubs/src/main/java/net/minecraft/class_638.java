// Stand-in (stubs/): the client world, intermediary names; only whether there is one matters.
package net.minecraft;

public class class_638 {
}
