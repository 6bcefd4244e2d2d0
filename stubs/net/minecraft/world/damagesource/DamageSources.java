// Stand-in for Minecraft's DamageSources: the factory of damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each call makes a new source, while Minecraft reuses cached ones for sources that name no
 * entity.
 */
public class DamageSources {
    /** starve */
    public DamageSource m_269064_() {
        return new DamageSource("starve", null, true);
    }

    public DamageSource mobAttack(LivingEntity attacker) {
        return new DamageSource("mob", attacker, false);
    }

    public DamageSource playerAttack(Player attacker) {
        return new DamageSource("player", attacker, false);
    }

    public DamageSource lightningBolt() {
        return new DamageSource("lightningBolt", null, false);
    }

    public DamageSource onFire() {
        return new DamageSource("onFire", null, true);
    }

    public DamageSource lava() {
        return new DamageSource("lava", null, false);
    }

    public DamageSource fall() {
        return new DamageSource("fall", null, true);
    }

    public DamageSource drown() {
        return new DamageSource("drown", null, true);
    }

    public DamageSource wither() {
        return new DamageSource("wither", null, true);
    }

    public DamageSource explosion(Entity source) {
        return new DamageSource("explosion", source, false);
    }

    public DamageSource fellOutOfWorld() {
        return new DamageSource("outOfWorld", null, true);
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill", null, true);
    }
}
