// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

/**
 * Holds only the vanilla sounds the mod plays, each built straight from its id; Minecraft's
 * SoundEvents registers every sound in the sound event registry, while nothing here is registered.
 */
public final class SoundEvents {
    private SoundEvents() {
    }

    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = SoundEvent.of("minecraft:entity.enderman.teleport");

    /** EVOKER_PREPARE_ATTACK */
    public static final SoundEvent f_11867_ = SoundEvent.of("minecraft:entity.evoker.prepare_attack");

    /** EVOKER_PREPARE_SUMMON */
    public static final SoundEvent f_11868_ = SoundEvent.of("minecraft:entity.evoker.prepare_summon");

    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ = SoundEvent.of("minecraft:entity.experience_orb.pickup");

    /** ENDER_DRAGON_FLAP */
    public static final SoundEvent f_11893_ = SoundEvent.of("minecraft:entity.ender_dragon.flap");

    /** ENDER_DRAGON_GROWL */
    public static final SoundEvent f_11894_ = SoundEvent.of("minecraft:entity.ender_dragon.growl");

    /** ENDERMAN_AMBIENT */
    public static final SoundEvent f_11899_ = SoundEvent.of("minecraft:entity.enderman.ambient");

    /** GENERIC_EAT */
    public static final SoundEvent f_11912_ = SoundEvent.of("minecraft:entity.generic.eat");

    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = SoundEvent.of("minecraft:entity.generic.explode");

    /** ITEM_BREAK */
    public static final SoundEvent f_12018_ = SoundEvent.of("minecraft:entity.item.break");

    /** ITEM_PICKUP */
    public static final SoundEvent f_12019_ = SoundEvent.of("minecraft:entity.item.pickup");

    /** LIGHTNING_BOLT_THUNDER */
    public static final SoundEvent f_12090_ = SoundEvent.of("minecraft:entity.lightning_bolt.thunder");

    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = SoundEvent.of("minecraft:entity.player.levelup");

    /** PLAYER_ATTACK_STRONG */
    public static final SoundEvent f_12316_ = SoundEvent.of("minecraft:entity.player.attack.strong");

    /** PLAYER_ATTACK_SWEEP */
    public static final SoundEvent f_12317_ = SoundEvent.of("minecraft:entity.player.attack.sweep");

    /** PLAYER_DEATH */
    public static final SoundEvent f_12322_ = SoundEvent.of("minecraft:entity.player.death");

    /** PLAYER_HURT */
    public static final SoundEvent f_12323_ = SoundEvent.of("minecraft:entity.player.hurt");

    /** SHIELD_BLOCK */
    public static final SoundEvent f_12346_ = SoundEvent.of("minecraft:item.shield.block");

    /** RAVAGER_ROAR */
    public static final SoundEvent f_12363_ = SoundEvent.of("minecraft:entity.ravager.roar");

    /** SOUL_ESCAPE */
    public static final SoundEvent f_12404_ = SoundEvent.of("minecraft:particle.soul_escape");

    /** STONE_PLACE */
    public static final SoundEvent f_12447_ = SoundEvent.of("minecraft:block.stone.place");

    /** SLIME_JUMP_SMALL */
    public static final SoundEvent f_12469_ = SoundEvent.of("minecraft:entity.slime.jump_small");

    /** VEX_CHARGE */
    public static final SoundEvent f_12500_ = SoundEvent.of("minecraft:entity.vex.charge");

    /** VILLAGER_AMBIENT */
    public static final SoundEvent f_12503_ = SoundEvent.of("minecraft:entity.villager.ambient");

    /** WITHER_DEATH */
    public static final SoundEvent f_12556_ = SoundEvent.of("minecraft:entity.wither.death");

    /** WITHER_SHOOT */
    public static final SoundEvent f_12558_ = SoundEvent.of("minecraft:entity.wither.shoot");

    /** WITHER_SPAWN */
    public static final SoundEvent f_12563_ = SoundEvent.of("minecraft:entity.wither.spawn");

    /** ZOMBIE_BREAK_WOODEN_DOOR */
    public static final SoundEvent f_12601_ = SoundEvent.of("minecraft:entity.zombie.break_wooden_door");

    /** ZOMBIE_INFECT */
    public static final SoundEvent f_12609_ = SoundEvent.of("minecraft:entity.zombie.infect");

    /** ZOMBIE_VILLAGER_CONVERTED */
    public static final SoundEvent f_12616_ = SoundEvent.of("minecraft:entity.zombie_villager.converted");

    /** WARDEN_ROAR */
    public static final SoundEvent f_215769_ = SoundEvent.of("minecraft:entity.warden.roar");

    /** WARDEN_SONIC_BOOM */
    public static final SoundEvent f_215781_ = SoundEvent.of("minecraft:entity.warden.sonic_boom");
}
