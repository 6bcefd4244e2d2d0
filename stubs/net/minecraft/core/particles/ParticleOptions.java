// Stand-in for Minecraft's ParticleOptions: what a particle packet carries.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
