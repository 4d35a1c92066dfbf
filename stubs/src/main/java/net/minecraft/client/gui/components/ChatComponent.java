// Host stand-in.
package net.minecraft.client.gui.components;

import java.util.*;
import net.minecraft.network.chat.*;

public class ChatComponent {
    public final List<Component> history = new ArrayList<>();
    /**
     * Only records and prints the line; Minecraft shows it in the chat overlay.
     */
    public void addMessage(Component line) {
        history.add(line);
        List<String> clicks = clicks(line);
        System.out.println("[chat] " + line.getString() + (clicks.isEmpty() ? "" : "  <click: " + String.join(" | ", clicks) + ">"));
    }
    public static List<String> clicks(Object part) {
        List<String> out = new ArrayList<>();
        if (part instanceof MutableComponent c) {
            if (c.style.clickEvent() != null) out.add(c.style.clickEvent().value());
            if (c.args != null) for (Object a : c.args) out.addAll(clicks(a));
            c.siblings.forEach(s -> out.addAll(clicks(s)));
        }
        return out;
    }
}
