// Stand-in for Minecraft's class of this name.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public interface Component {
    /** The language in use: translation keys and their texts, filled by the launcher from the lang files. */
    Map<String, String> LANGUAGE = new HashMap<>();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }
    static MutableComponent empty() { return literal(""); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key); }

    String getString();
    MutableComponent copy();
    /** Hands each piece of text on with its style, the parent's style filling what it leaves unset. */
    void visit(BiConsumer<String, Style> visitor, Style parent);
}
