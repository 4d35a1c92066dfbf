// Host stand-in.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public final Set<Holder<MobEffect>> effects = new HashSet<>();
    public LivingEntity lastHurtByMob;
    public LivingEntity(Level level, UUID uuid) { super(level, uuid); }
    public boolean isAlive() { return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.contains(effect); }
    public LivingEntity getKillCredit() { return lastHurtByMob; }
}