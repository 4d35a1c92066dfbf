package games.brennan.dungeontrain.client.live;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** How relay and system lines look in chat. */
public final class LiveChatRules {

    private LiveChatRules() {}

    /** A relay or system line, behind a grey {@code [Live]} tag. */
    public static Component systemLine(Component line) {
        // The appended line inherits the grey unless it sets its own colour.
        return Component.literal("[Live] ").withStyle(ChatFormatting.GRAY).append(line);
    }
}
