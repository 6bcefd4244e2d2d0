// Stand-in for Minecraft's DifficultyInstance: the local difficulty, here always normal.
package net.minecraft.world;

public class DifficultyInstance {
}
