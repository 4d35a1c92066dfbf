// Host stand-in.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new Gson().fromJson(new InputStreamReader(
            MutableComponent.class.getResourceAsStream("/assets/dungeontrain/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);
    public final String text;
    public final Object[] args;
    public final List<Component> siblings = new ArrayList<>();
    public Style style = Style.EMPTY;
    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String sibling) { return append(Component.literal(sibling)); }
    public MutableComponent withStyle(ChatFormatting colour) { return withStyle(s -> s.withColor(colour)); }
    public MutableComponent withStyle(UnaryOperator<Style> change) { style = change.apply(style); return this; }
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, args);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }
    /**
     * Looks up keys only in the mod's English lang file and formats them with String.format,
     * whereas Minecraft uses its loaded language.
     */
    public String getString() {
        StringBuilder b = new StringBuilder(args == null ? text : String.format(LANG.getOrDefault(text, text),
                Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray()));
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }
}
