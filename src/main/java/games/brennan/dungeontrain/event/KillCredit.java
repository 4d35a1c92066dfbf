package games.brennan.dungeontrain.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Resolves who to credit for a kill.
 *
 * <p>The vanilla {@link DamageSource#getEntity()} carries the actual attacker —
 * a player swinging a sword, a mob shooting an arrow, etc. — and short-circuits
 * here.</p>
 *
 * <p>For <em>indirect</em> damage (fire, lava, cactus, falls, contact), vanilla
 * leaves {@code getEntity()} null. For those deaths this class looks up the
 * last entity that struck the victim, recorded from
 * {@link LivingDamageEvent.Post} for every non-self attacker. Strikes older than
 * {@link #KNOCKBACK_CREDIT_WINDOW_TICKS} are ignored at lookup time and pruned
 * periodically; the map is cleared on {@link ServerStoppedEvent}.</p>
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class KillCredit {

    /**
     * How long a strike from an attacker keeps them credited as the killer
     * after they stop hitting.
     */
    static final long KNOCKBACK_CREDIT_WINDOW_TICKS = 300L;

    /** Cadence for pruning stale entries, in server ticks. */
    private static final int PRUNE_PERIOD_TICKS = 200;

    /**
     * This map is plain HashMap state, keyed by victim UUID; each victim keeps only its latest
     * strike, and the map is touched only from server-thread events.
     */
    private static final Map<UUID, Strike> LAST_STRIKES = new HashMap<>();

    /** A single strike's attacker UUID + the victim level's game-time when it landed. */
    record Strike(UUID attackerUuid, long tick) {}

    private KillCredit() {}

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        LivingEntity victim = event.getEntity();
        // Client-side damage events are ignored, so only the server records strikes.
        if (!(victim.level() instanceof ServerLevel)) return;
        Entity attacker = event.getSource().getEntity();
        // Self-damage and attacker-less damage never overwrite an earlier strike, so a later fall
        // still credits the last real attacker.
        if (attacker == null || attacker == victim) return;
        LAST_STRIKES.put(victim.getUUID(),
                new Strike(attacker.getUUID(), victim.level().getGameTime()));
    }

    /**
     * Pick the best entity to credit for {@code victim}'s death.
     *
     * <ol>
     *   <li>Direct attacker on the damage source wins.</li>
     *   <li>Otherwise, the most recent recorded strike from any entity, as long
     *       as it landed within {@link #KNOCKBACK_CREDIT_WINDOW_TICKS}.</li>
     *   <li>If nothing recent, fall back to vanilla's
     *       {@link LivingEntity#getKillCredit()}.</li>
     * </ol>
     */
    public static Optional<Entity> resolveKiller(LivingEntity victim, DamageSource source) {
        Entity direct = source.getEntity();
        if (direct != null) return Optional.of(direct);
        Strike strike = LAST_STRIKES.get(victim.getUUID());
        // The window is measured against the victim's own level clock, matching how the strike
        // tick was recorded.
        if (strike != null && withinWindow(strike.tick(), victim.level().getGameTime())) {
            Entity striker = findEntity(victim.getServer(), strike.attackerUuid());
            // The striker must still be loaded somewhere on the server; an unloaded or despawned
            // attacker falls through to vanilla credit.
            if (striker != null && striker != victim) return Optional.of(striker);
        }
        // Self-credit is filtered out, so a victim never becomes its own killer.
        return Optional.<Entity>ofNullable(victim.getKillCredit())
                .filter(e -> e != victim);
    }

    /**
     * {@code true} for any kill source where {@link DamageSource#getEntity()} is
     * null — fire, lava, contact damage, falls, drowning, etc. Direct-attack
     * kills give {@code false}.
     */
    public static boolean isIndirect(DamageSource source) {
        return source.getEntity() == null;
    }

    static boolean withinWindow(long strikeTick, long now) {
        long age = now - strikeTick;
        // A negative age, meaning a strike stamped on a level clock ahead of now, is outside the
        // window. For example, a strike at 1000 is credited up to tick 1300 and not after.
        return age >= 0L && age <= KNOCKBACK_CREDIT_WINDOW_TICKS;
    }

    private static Entity findEntity(MinecraftServer server, UUID uuid) {
        if (server == null) return null;
        Entity player = server.getPlayerList().getPlayer(uuid);
        if (player != null) return player;
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(uuid);
            if (entity != null) return entity;
        }
        return null;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // When the map is empty, the modulo and level lookup are skipped on every tick.
        if (LAST_STRIKES.isEmpty()) return;
        MinecraftServer server = event.getServer();
        if (server.getTickCount() % PRUNE_PERIOD_TICKS != 0) return;
        // Pruning uses the overworld clock while strikes use their victim's level clock, so an
        // entry from another dimension may be pruned early or late.
        long now = server.overworld().getGameTime();
        LAST_STRIKES.values().removeIf(s -> !withinWindow(s.tick(), now));
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_STRIKES.clear();
    }
}
