// Host stand-in: no effects and no vanilla kill credit are kept.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level, UUID uuid) { super(level, uuid); }
    /**
     * Always true here; Minecraft checks health.
     */
    public boolean isAlive() { return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return false; }
    public LivingEntity getKillCredit() { return null; }
}
