// Stand-in for Minecraft's GuiGraphics: prints each thing drawn and where, § codes stripped, instead of drawing.
package net.minecraft.client.gui;

import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Consumer<String> out;

    public GuiGraphics(Consumer<String> out) {
        this.out = out;
    }

    /** Prints one line of what is drawn. */
    public void print(String line) {
        out.accept(line);
    }

    /** drawCenteredString: (x, y) is the centre of the text's top edge */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        print("[draw centred] (" + x + "," + y + ") " + ChatFormatting.stripFormatting(text));
    }

    /** drawString: returns the x where the text ends */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        print("[draw] (" + x + "," + y + ") " + ChatFormatting.stripFormatting(text));
        return x + font.width(text);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }
}
