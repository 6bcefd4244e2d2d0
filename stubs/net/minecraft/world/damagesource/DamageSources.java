// Stand-in for Minecraft's DamageSources: the factory of damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** starve */
    public DamageSource m_269064_() {
        return new DamageSource("starve", null, null, true);
    }

    public DamageSource mobAttack(LivingEntity attacker) {
        return new DamageSource("mob", attacker, attacker, false);
    }

    public DamageSource playerAttack(Player attacker) {
        return new DamageSource("player", attacker, attacker, false);
    }

    public DamageSource lightningBolt(Entity bolt) {
        return new DamageSource("lightningBolt", null, bolt, false);
    }

    public DamageSource onFire() {
        return new DamageSource("onFire", null, null, true);
    }

    public DamageSource lava() {
        return new DamageSource("lava", null, null, false);
    }

    public DamageSource fall() {
        return new DamageSource("fall", null, null, true);
    }

    public DamageSource drown() {
        return new DamageSource("drown", null, null, true);
    }

    public DamageSource wither() {
        return new DamageSource("wither", null, null, true);
    }

    public DamageSource explosion(Entity source) {
        return new DamageSource("explosion", source, source, false);
    }

    public DamageSource fellOutOfWorld() {
        return new DamageSource("outOfWorld", null, null, true);
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill", null, null, true);
    }
}
