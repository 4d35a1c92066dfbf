package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The data the mod keeps on players. */
public final class ModDataAttachments {

    /**
     * Built without a serializer, so LIVE_EYE_SEEN_AT is not saved with the player and reads 0
     * again after a reload.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, DungeonTrain.MODID);

    /** Overworld game time at which the player last saw a real Live Eye; 0 for never. */
    public static final Supplier<AttachmentType<Long>> LIVE_EYE_SEEN_AT =
            ATTACHMENT_TYPES.register("live_eye_seen_at", () -> AttachmentType.builder(() -> 0L).build());

    private ModDataAttachments() {}
}
