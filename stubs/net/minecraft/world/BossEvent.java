// Stand-in for Minecraft's BossEvent: a boss bar's name, progress, colour, style and visibility.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/**
 * Keeps no id and no darken-screen, boss-music or fog flags, all of which Minecraft's BossEvent
 * has.
 */
public abstract class BossEvent {
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean visible = true;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component getName() {
        return name;
    }

    /** setName */
    public void m_6456_(Component name) {
        this.name = name;
    }

    public float getProgress() {
        return progress;
    }

    /** setProgress */
    public void m_142711_(float progress) {
        this.progress = progress;
    }

    public BossBarColor getColor() {
        return color;
    }

    /** setColor */
    public void m_6451_(BossBarColor color) {
        this.color = color;
    }

    public BossBarOverlay getOverlay() {
        return overlay;
    }

    /** setOverlay */
    public void m_5648_(BossBarOverlay overlay) {
        this.overlay = overlay;
    }

    public boolean isVisible() {
        return visible;
    }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
