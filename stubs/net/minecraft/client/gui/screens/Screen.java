// Stand-in for Minecraft's Screen: a titled screen laid out for the window, holding its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable {
    /** title */
    protected final Component f_96539_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;
    private Minecraft minecraft;
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    /** The widgets, in the order they were added. */
    public List<Renderable> renderables() {
        return Collections.unmodifiableList(renderables);
    }

    /** Lays the screen out afresh for a window of this size. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        m_7856_();
    }

    /** init: adds the widgets */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    /** render: draws the widgets */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) {
            renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics guiGraphics) {
        guiGraphics.print("[background] (0,0) " + f_96543_ + "x" + f_96544_ + " dimmed");
    }

    /** onClose: no screen is shown afterwards */
    public void m_7379_() {
        minecraft.m_91152_(null);
    }
}
