// Stand-in for Minecraft's class of this name.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text, key;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key) { this.text = text; this.key = key; }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent withStyle(UnaryOperator<Style> change) { style = change.apply(style); return this; }
    /**
     * Takes only the format's color, so formats such as bold change nothing here, unlike
     * Minecraft.
     */
    public MutableComponent withStyle(ChatFormatting format) { style = style.withColor(format.color); return this; }
    public String getString() {
        StringBuilder result = new StringBuilder();
        visit((piece, style) -> result.append(piece), Style.EMPTY);
        return result.toString();
    }
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key);
        copy.style = style;
        for (Component sibling : siblings) copy.siblings.add(sibling.copy());
        return copy;
    }
    public void visit(BiConsumer<String, Style> visitor, Style parent) {
        Style own = style.applyTo(parent);
        visitor.accept(text != null ? text : LANGUAGE.getOrDefault(key, key), own);
        for (Component sibling : siblings) sibling.visit(visitor, own);
    }
}
