// Stand-in (stubs/): a chat text, 26.1 names.
package net.minecraft.network.chat;

public interface Component {

    static MutableComponent literal(String text) {
        return new MutableComponent(text, Style.EMPTY);
    }

    String getString();
}
