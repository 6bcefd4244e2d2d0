// Stand-in for Minecraft's NeutralMob: a mob that angers when provoked.
package net.minecraft.world.entity;

public interface NeutralMob {
    /** stopBeingAngry */
    void m_21662_();
}
