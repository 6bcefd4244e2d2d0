// Stand-in for Minecraft's DamageSource: the kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;
    private final boolean bypassesArmor;

    public DamageSource(String msgId, Entity causingEntity, boolean bypassesArmor) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
        this.bypassesArmor = bypassesArmor;
    }

    /** getEntity: the entity responsible */
    public Entity m_7639_() {
        return causingEntity;
    }

    public boolean bypassesArmor() {
        return bypassesArmor;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
