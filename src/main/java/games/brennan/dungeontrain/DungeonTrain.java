/*
 * Wires the mod into NeoForge at load time. The constructor hands the item, mob-effect and
 * data-attachment deferred registers to the mod event bus. It also adds a listener that registers
 * the two client-to-server payloads under protocol version "1".
 */
package games.brennan.dungeontrain;

import games.brennan.dungeontrain.net.ContentModePacket;
import games.brennan.dungeontrain.net.LiveTakeoverPacket;
import games.brennan.dungeontrain.registry.ModDataAttachments;
import games.brennan.dungeontrain.registry.ModItems;
import games.brennan.dungeontrain.registry.ModMobEffects;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** The mod's start: registers its items, effects, data attachments and payloads. */
@Mod(DungeonTrain.MODID)
public final class DungeonTrain {

    /**
     * The namespace for the payload ids and deferred registers.
     */
    public static final String MODID = "dungeontrain";

    public DungeonTrain(IEventBus modBus) {
        ModItems.ITEMS.register(modBus);
        ModMobEffects.MOB_EFFECTS.register(modBus);
        ModDataAttachments.ATTACHMENT_TYPES.register(modBus);
        // Both payloads are registered for the play phase and client to server only, so their
        // handlers run on the server with the sender in the context.
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToServer(LiveTakeoverPacket.TYPE, LiveTakeoverPacket::handle)
                .playToServer(ContentModePacket.TYPE, ContentModePacket::handle));
    }

    /**
     * True when FML reports a non-production environment, such as a development run.
     */
    public static boolean isDevBuild() {
        return !FMLEnvironment.production;
    }
}
