package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's mob effects. */
public final class ModMobEffects {

    /**
     * FREE_PLAY needs the anonymous subclass because MobEffect's constructor is protected.
     * 0x55FFFF is its colour and NEUTRAL its category.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, DungeonTrain.MODID);

    /** Free play: while a player has it, they can't take over a stream. */
    public static final DeferredHolder<MobEffect, MobEffect> FREE_PLAY =
            MOB_EFFECTS.register("free_play", () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x55FFFF) {});

    private ModMobEffects() {}
}
