// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
    /** hasPermission(level) */
    boolean m_6761_(int level);
}
