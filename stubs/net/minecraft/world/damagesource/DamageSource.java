// Stand-in for Minecraft's DamageSource: the kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final boolean bypassesArmor;

    public DamageSource(String msgId, Entity causingEntity, Entity directEntity, boolean bypassesArmor) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
        this.bypassesArmor = bypassesArmor;
    }

    public String getMsgId() {
        return msgId;
    }

    /** getEntity: the entity responsible */
    public Entity m_7639_() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public boolean bypassesArmor() {
        return bypassesArmor;
    }

    public boolean isFire() {
        return msgId.equals("onFire") || msgId.equals("inFire") || msgId.equals("lava");
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
