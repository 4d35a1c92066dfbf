package games.brennan.dungeontrain;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.ContentModePacket;
import games.brennan.dungeontrain.net.LiveTakeoverPacket;
import games.brennan.dungeontrain.registry.ModDataAttachments;
import games.brennan.dungeontrain.registry.ModItems;
import games.brennan.dungeontrain.registry.ModMobEffects;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

/**
 * The mod's start: registers its items, mob effects, data attachments and
 * payloads on the mod bus the host hands in.
 */
@Mod(DungeonTrain.MODID)
public final class DungeonTrain {

    public static final String MODID = "dungeontrain";

    private static final Logger LOGGER = LogUtils.getLogger();

    public DungeonTrain(IEventBus modBus) {
        ModItems.ITEMS.register(modBus);
        ModMobEffects.MOB_EFFECTS.register(modBus);
        ModDataAttachments.ATTACHMENT_TYPES.register(modBus);
        modBus.addListener(RegisterPayloadHandlersEvent.class, DungeonTrain::registerPayloads);
        LOGGER.info("[DungeonTrain] loaded");
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("1")
                .playToServer(LiveTakeoverPacket.TYPE, LiveTakeoverPacket::handle)
                .playToServer(ContentModePacket.TYPE, ContentModePacket::handle);
    }

    /** Whether this is a development build rather than a released one. */
    public static boolean isDevBuild() {
        return !FMLEnvironment.production;
    }
}
