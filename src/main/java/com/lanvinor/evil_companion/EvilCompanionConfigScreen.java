/*
 * Supplies the Mods-menu config screen for the mod. register() installs a ConfigScreenFactory
 * extension point whose factory builds a ConfigScreen from the game instance and the screen that
 * opened it. The screen sets its multiplayer flag once, at construction, from whether m_91089_
 * returns non-null. Its m_7856_ override then lays out either an Edit Config File and Done pair or
 * a single centred Done button, and m_88315_ draws a read-only summary of EvilCompanionConfig
 * values. Done and m_7379_ both switch back to the stored parent screen.
 */
package com.lanvinor.evil_companion;

import java.awt.Desktop;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * In-game configuration screen for Evil Companion mod.
 * Opens as a pop-up window when clicking the Config button in Mods menu.
 * 
 * In multiplayer (non-LAN), shows server-controlled settings info instead of file editing.
 */
public class EvilCompanionConfigScreen {

    /**
     * Registers the config screen.
     * Called on FMLClientSetupEvent to ensure proper client-side setup.
     */
    public static void register() {
        // The outer supplier builds a new factory, and that factory builds a fresh ConfigScreen
        // each time the menu asks for one, keeping the calling screen as the parent.
        ModLoadingContext.get().registerExtensionPoint(
            ConfigScreenHandler.ConfigScreenFactory.class,
            () -> new ConfigScreenHandler.ConfigScreenFactory(
                (minecraft, screen) -> new ConfigScreen(screen, minecraft)
            )
        );
    }

    private static class ConfigScreen extends Screen {
        
        private final Screen parent;
        private final Minecraft minecraft;
        /**
         * Set once at construction and read by both the button layout and the drawing code, so the
         * buttons and the text always show the same mode.
         */
        private final boolean isMultiplayer;
        
        protected ConfigScreen(Screen parent, Minecraft minecraft) {
            super(Component.m_237113_("Evil Companion Configuration"));
            this.parent = parent;
            this.minecraft = minecraft;
            // Detect if we're in multiplayer (not LAN/singleplayer)
            this.isMultiplayer = minecraft.m_91089_() != null;
        }

        @Override
        protected void m_7856_() {
            super.m_7856_();
            
            // The button row sits 28 pixels above f_96544_; with 20-pixel-tall buttons this leaves
            // an 8-pixel margin below them.
            int buttonY = this.f_96544_ - 28;
            int buttonWidth = 200;
            int buttonSpacing = 5;
            
            if (!isMultiplayer) {
                // Single-player or LAN - show Edit Config button
                int totalWidth = buttonWidth * 2 + buttonSpacing;
                // Centres the pair: the total width is 405, so with f_96543_ = 854, startX = (854
                // - 405) / 2 = 224 and the Done button starts at 224 + 205 = 429.
                int startX = (this.f_96543_ - totalWidth) / 2;
                
                // "Edit Config File" button - opens the config folder in the system file browser
                this.m_142416_(Button.m_253074_(
                    Component.m_237113_("Edit Config File"),
                    button -> {
                        // Open the config directory with the system's default handler
                        try {
                            // Opens the whole config directory rather than the toml file. Any
                            // failure, such as Desktop being unsupported on the platform, is only
                            // printed, and the screen stays open.
                            Desktop.getDesktop().open(FMLPaths.CONFIGDIR.get().toFile());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .m_252987_(startX, buttonY, buttonWidth, 20)
                    .m_253136_());
                
                // "Done" button - go back
                this.m_142416_(Button.m_253074_(
                    Component.m_237113_("Done"),
                    button -> {
                        // Returns to the screen that opened this one; the same switch is used by
                        // the multiplayer Done button and by m_7379_.
                        if (minecraft != null) {
                            minecraft.m_91152_(parent);
                        }
                    })
                    .m_252987_(startX + buttonWidth + buttonSpacing, buttonY, buttonWidth, 20)
                    .m_253136_());
            } else {
                // Multiplayer - only show centered "Done" button
                int startX = (this.f_96543_ - buttonWidth) / 2;
                // With one button, centring uses only its width: for f_96543_ = 854, startX = (854
                // - 200) / 2 = 327.
                this.m_142416_(Button.m_253074_(
                    Component.m_237113_("Done"),
                    button -> {
                        if (minecraft != null) {
                            minecraft.m_91152_(parent);
                        }
                    })
                    .m_252987_(startX, buttonY, buttonWidth, 20)
                    .m_253136_());
            }
        }

        @Override
        public void m_88315_(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            this.m_280273_(guiGraphics);
            
            // Title
            guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);
            
            // Info text based on single/multiplayer
            String worldType = isMultiplayer ? "§cMultiplayer Server (Read-Only)" : "§aSingle-Player World";
            // The § codes in worldType colour the line red or green, overriding the white 0xFFFFFF
            // passed here.
            guiGraphics.m_280653_(this.f_96547_, Component.m_237113_(worldType), this.f_96543_ / 2, 30, 0xFFFFFF);
            
            // Instructions
            int startY = 55;
            int lineHeight = 12;
            // Each line moves y down by 12, and a blank gap is lineHeight * 2. In the multiplayer
            // branch the header is at 55, the five settings at 79, 91, 103, 115 and 127, and the
            // two footer lines at 139 and 151.
            int y = startY;
            
            // Show current settings as reference
            if (isMultiplayer) {
                // The values are read from EvilCompanionConfig on every frame, so the list shows
                // whatever those config values hold on this side at draw time.
                guiGraphics.m_280137_(this.f_96547_, "Current Server Settings:", this.f_96543_ / 2, y, 0xFFFFFF);
                y += lineHeight * 2;
                
                // Show some key settings
                guiGraphics.m_280488_(this.f_96547_, "• Boss Spawn Mode: " + EvilCompanionConfig.BOSS_SPAWN_MODE.get(), 
                    this.f_96543_ / 2 - 90, y, 0xCCCCCC);
                y += lineHeight;
                
                guiGraphics.m_280488_(this.f_96547_, "• Hits to Anger: " + EvilCompanionConfig.HITS_TO_ANGER.get(), 
                    this.f_96543_ / 2 - 90, y, 0xCCCCCC);
                y += lineHeight;
                
                guiGraphics.m_280488_(this.f_96547_, "• Unhostile Base Health (L1-2): " + EvilCompanionConfig.UNHOSTILE_BASE_HEALTH.get(), 
                    this.f_96543_ / 2 - 90, y, 0xCCCCCC);
                y += lineHeight;
                
                guiGraphics.m_280488_(this.f_96547_, "• Hostile Base Health (L3+): " + EvilCompanionConfig.HOSTILE_BASE_HEALTH.get(), 
                    this.f_96543_ / 2 - 90, y, 0xCCCCCC);
                y += lineHeight;
                
                guiGraphics.m_280488_(this.f_96547_, "• Base Damage: " + EvilCompanionConfig.BASE_DAMAGE.get(), 
                    this.f_96543_ / 2 - 90, y, 0xCCCCCC);
                y += lineHeight;
                
                guiGraphics.m_280137_(this.f_96547_, "§eSettings are controlled by the server", this.f_96543_ / 2, y, 0xFFFFFF);
                y += lineHeight;
                guiGraphics.m_280137_(this.f_96547_, "§7Contact server admin to change values", this.f_96543_ / 2, y, 0xFFFFFF);
            } else {
                // Single-player - show current settings and allow editing
                guiGraphics.m_280137_(this.f_96547_, "Current Configuration:", this.f_96543_ / 2, y, 0xFFFFFF);
                // Single-player layout: the header is at 55, the Difficulty label at 79 and the
                // three settings at 91, 103 and 115. A blank line follows, so the two hints land
                // at 139 and 151.
                y += lineHeight * 2;
                
                guiGraphics.m_280488_(this.f_96547_, "§6Difficulty:", this.f_96543_ / 2 - 120, y, 0xFFFFFF);
                y += lineHeight;
                guiGraphics.m_280488_(this.f_96547_, "• Hits to Anger: " + EvilCompanionConfig.HITS_TO_ANGER.get(), 
                    this.f_96543_ / 2 - 110, y, 0xCCCCCC);
                y += lineHeight;
                guiGraphics.m_280488_(this.f_96547_, "• Unhostile HP (L1-2): " + EvilCompanionConfig.UNHOSTILE_BASE_HEALTH.get(), 
                    this.f_96543_ / 2 - 110, y, 0xCCCCCC);
                y += lineHeight;
                guiGraphics.m_280488_(this.f_96547_, "• Base Damage: " + EvilCompanionConfig.BASE_DAMAGE.get(), 
                    this.f_96543_ / 2 - 110, y, 0xCCCCCC);
                y += lineHeight * 2;
                
                guiGraphics.m_280137_(this.f_96547_, "§aClick 'Edit Config File' to customize settings", this.f_96543_ / 2, y, 0xFFFFFF);
                y += lineHeight;
                guiGraphics.m_280137_(this.f_96547_, "§7Changes require Minecraft restart to take effect", this.f_96543_ / 2, y, 0xFFFFFF);
            }
            
            // Config file location hint
            int bottomY = this.f_96544_ - 60;
            // The hint is drawn at f_96544_ minus 60, so it clears the last text line (y = 151)
            // only when f_96544_ is above 211. The path is fixed text that matches the file name
            // registered in EvilCompanion.
            guiGraphics.m_280137_(this.f_96547_, "§7Config: config/evil_companion-common.toml", this.f_96543_ / 2, bottomY, 0xFFFFFF);

            // Called last so the buttons added in m_7856_ are drawn over the background and text.
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public void m_7379_() {
            // This exit leads to the same parent screen as the Done buttons.
            if (minecraft != null) {
                minecraft.m_91152_(parent);
            }
        }
    }
}
