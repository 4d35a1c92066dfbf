package games.brennan.dungeontrain.event;

import static games.brennan.dungeontrain.LiveTestKit.*;
import static games.brennan.dungeontrain.event.LiveEyeLootResolver.Outcome.*;
import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.LiveTestKit;
import games.brennan.dungeontrain.compat.vista.TvItems;
import games.brennan.dungeontrain.item.LiveHeadpiecePendingTag;
import games.brennan.dungeontrain.net.relay.LiveFeedClient.Channel;
import games.brennan.dungeontrain.registry.*;

import java.nio.file.*;
import java.util.*;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.*;

class ServerJobsTest {

    private static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        LiveTestKit.start("Gifted");
        player = server.getPlayerList().getPlayers().get(0);
        until(() -> ContentModeMirror.mayLootLiveHeadpiece(player)); // sent by the client on joining
    }

    @AfterAll
    static void stop() {
        relay.stop();
    }

    @Test
    void indirectDeathIsCreditedToTheLastStrikerWithinTheWindow() throws Exception {
        ServerLevel level = server.overworld();
        LivingEntity victim = new LivingEntity(level, UUID.randomUUID());
        LivingEntity zombie = new LivingEntity(level, UUID.randomUUID());
        level.addFreshEntity(zombie);
        DamageSource lava = new DamageSource(null);
        level.gameTime = 1000;
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(victim, new DamageSource(zombie)));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(victim, new DamageSource(victim)));
        level.gameTime = 1300;
        assertEquals(Optional.of(zombie), KillCredit.resolveKiller(victim, lava));
        level.gameTime = 1301;
        assertEquals(Optional.empty(), KillCredit.resolveKiller(victim, lava));
        until(() -> server.getTickCount() % 200 == 0); // the prune drops the stale strike
        level.gameTime = 1000;
        assertEquals(Optional.empty(), KillCredit.resolveKiller(victim, lava));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(victim, new DamageSource(zombie)));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        assertEquals(Optional.empty(), KillCredit.resolveKiller(victim, lava));
    }

    @Test
    void chestWithTwoPendingEntriesGivesOneEyeAndOneTv() {
        SimpleContainer chest = new SimpleContainer(2);
        CompoundTag tag = new CompoundTag();
        tag.putBoolean(LiveHeadpiecePendingTag.KEY, true);
        for (int i = 0; i < 2; i++) {
            chest.setItem(i, new ItemStack(ModItems.LIVE_HEADPIECE.get()));
            chest.getItem(i).set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        assertTrue(LiveEyeLootResolver.resolveContainer(player, chest));
        assertEquals(1, LiveEyeLootResolver.countRealLiveEyes(chest));
        assertTrue(TvItems.isTv(chest.getItem(1)));
        assertEquals(server.overworld().getGameTime(), player.getData(ModDataAttachments.LIVE_EYE_SEEN_AT.get()));
    }

    @Test
    void lootAndGiftVetoes() throws Exception {
        assertEquals(LIVE_EYE, LiveEyeLootResolver.decide(true, false, false, true, 0.09f));
        assertEquals(TV, LiveEyeLootResolver.decide(true, false, false, true, 0.10f));
        assertFalse(LiveEyeLootResolver.onCooldown(2000, 1000));
        assertEquals(LiveGiftServer.Refusal.NOT_ALLOWED, LiveGiftServer.refusal(true, true, true, false));
        Path bans = FMLPaths.CONFIGDIR.get().resolve("dungeontrain-live-bans.txt");
        Files.writeString(bans, player.getUUID() + "\n");
        player.setData(ModDataAttachments.LIVE_EYE_SEEN_AT.get(), 0L);
        assertTrue(TvItems.isTv(LiveEyeLootResolver.resolve(player)));
        Files.delete(bans);
    }

    @Test
    void claimedGiftPutsTheEyeOnTheHeadOnce() throws Exception {
        Item helmet = new Item(new Item.Properties());
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(helmet));
        String id = post("gift", "{\"from\":\"Alice\"}").get("id").getAsString();
        LiveGiftServer.onAccept(player, id, Channel.LIVE);
        until(() -> said("Alice gifted you a Live Eye!") > 0);
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.LIVE_HEADPIECE.get()));
        assertTrue(player.getInventory().getItem(0).is(helmet));
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        LiveGiftServer.onAccept(player, id, Channel.LIVE); // claimed already
        until(() -> said("That Live Eye gift has expired.") == 1);
        LiveGiftServer.onAccept(player, "g0123456789abcdef", Channel.LIVE); // never minted
        until(() -> said("That Live Eye gift has expired.") == 2);
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
    }
}
