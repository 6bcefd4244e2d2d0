// Stand-in for Minecraft's Font: measures text, every character 6 px wide (no glyphs are drawn).
package net.minecraft.client.gui;

import net.minecraft.ChatFormatting;

public class Font {
    public int width(String text) {
        return ChatFormatting.stripFormatting(text).length() * 6;
    }
}
