package games.brennan.dungeontrain.client.live;

import static games.brennan.dungeontrain.LiveTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.LiveTestKit;
import games.brennan.dungeontrain.net.relay.LiveFeedClient.*;
import games.brennan.dungeontrain.net.relay.LiveTakeoverClient.PollLine;
import games.brennan.dungeontrain.player.ServerLiveStatus;
import host.HostExample;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.*;

class LiveClientTest {

    @BeforeAll
    static void start() throws Exception {
        LiveTestKit.start("Viewer");
    }

    @AfterAll
    static void stop() {
        relay.stop();
    }

    private static Component line(String text) {
        return Minecraft.getInstance().gui.getChat().history.stream()
                .filter(l -> l.getString().contains(text)).findFirst().orElseThrow();
    }

    @Test
    void pollReachesChatAndTheVoteCountsOnce() throws Exception {
        HostExample.command("/dungeontrain-live-vote yes"); // no poll open: nothing is sent
        post("poll", "{\"requester\":\"Alice\",\"holder\":\"Bob\",\"seconds\":2}");
        until(() -> said("Alice asks to take over Bob's stream") > 0);
        assertEquals(List.of("/dungeontrain-live-vote yes", "/dungeontrain-live-vote no"),
                ChatComponent.clicks(line("Alice asks")));
        HostExample.command("/dungeontrain-live-vote yes");
        until(() -> said("Your vote counted: [Yes]") > 0);
        until(() -> said("Takeover approved: Alice") > 0);
        settle();
        assertEquals(1, said("Alice asks"));
        assertEquals(1, said("Votes: 1 yes, 0 no."));
        assertEquals(0, said("Your vote was not counted."));
    }

    @Test
    void onlyTheNewestOpenPollInItsWindowTakesVotes() {
        long now = System.currentTimeMillis();
        assertNull(LiveTakeoverChat.voteOf("!"));
        assertEquals("yes", LiveTakeoverChat.voteOf(" !YES!. "));
        LiveTakeoverChat.onPollLine(new PollLine("old", true, "open", 0, 0, "A", "B", null, 1, now + 60_000), null);
        LiveTakeoverChat.onPollLine(new PollLine("new", true, "open", 0, 0, "A", "B", null, 1, now + 90_000), null);
        assertNull(LiveTakeoverChat.onPollLine(new PollLine("old", false, "rejected", 0, 1, "A", "B", null, 1, now), null));
        assertEquals(now + 90_000, LiveTakeoverChat.openVoteEndsMs());
        LiveTakeoverChat.onPollLine(new PollLine("late", true, "open", 0, 0, "A", "B", null, 1, now - 2_500), null);
        assertFalse(LiveTakeoverChat.voteOpen());
    }

    @Test
    void wonTakeoverTicketReachesTheServer() throws Exception {
        String id = post("takeover", "{\"from\":\"Streamer\"}").get("id").getAsString();
        until(() -> said("Streamer offers their stream") > 0);
        settle();
        assertEquals(1, said("Streamer offers"));
        assertEquals(List.of("/dungeontrain-live-takeover " + id), ChatComponent.clicks(line("Streamer offers")));
        HostExample.command("/dungeontrain-live-takeover " + id);
        until(() -> ServerLiveStatus.isAnyoneLive(server));
        assertEquals(1, said("You won the take-over!"));
        long now = System.currentTimeMillis();
        assertNotNull(LiveTakeoverOffer.takeTicket(now));
        assertNull(LiveTakeoverOffer.takeTicket(now));
    }

    @Test
    void offerIsRetiredWhenTakenOrGoneAndKeptOnFailure() throws Exception {
        assertFalse(LiveTakeoverOffer.eligible(true, true, true, true, true));
        ItemStack tv = Minecraft.getInstance().player.getItemBySlot(EquipmentSlot.HEAD);
        Minecraft.getInstance().player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        LiveTakeoverOffer.polled(new Takeover("t-any", "Other", 60_000), Channel.LIVE);
        LiveTakeoverOffer.accept();
        Minecraft.getInstance().player.setItemSlot(EquipmentSlot.HEAD, tv);
        assertEquals(1, said("You can't take over a stream right now."));
        String id = post("takeover", "{\"from\":\"Other\"}").get("id").getAsString();
        post("takeover/accept", "{\"id\":\"" + id + "\",\"uuid\":\"00ff\",\"name\":\"Rival\"}");
        LiveTakeoverOffer.polled(new Takeover(id, "Other", 60_000), Channel.LIVE);
        LiveTakeoverOffer.accept();
        until(() -> said("Someone else took that stream first.") > 0);
        assertNull(LiveTakeoverOffer.current());
        LiveTakeoverOffer.polled(new Takeover("t-unknown", "Other", 60_000), Channel.LIVE);
        LiveTakeoverOffer.accept();
        until(() -> said("That take-over offer is gone.") > 0);
        assertNull(LiveTakeoverOffer.current());
        settings("http://127.0.0.1:1"); // nothing listens there
        LiveTakeoverOffer.polled(new Takeover("t-kept", "Other", 60_000), Channel.LIVE);
        LiveTakeoverOffer.accept();
        until(() -> said("The take-over didn't go through; try again.") > 0);
        assertEquals("t-kept", LiveTakeoverOffer.current().id());
        settings("http://127.0.0.1:" + relay.port());
    }
}
