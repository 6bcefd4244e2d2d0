/*
 * Builds a fresh book stack whose tag is written in the written-book layout, with a fixed title,
 * author and seventeen pages of guide text. Each page is literal text carrying § formatting codes,
 * where §r resets the style. Each page is turned into a JSON text component and stored as a string
 * tag. Pages are appended in order, so their order in the list is their order in the book. Each
 * call builds a new stack, so every caller gets its own independent book.
 */
package com.lanvinor.evil_companion.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class GuideBookHelper {

    private static final String TITLE = "Evil Companion - Complete Guide";
    private static final String AUTHOR = "Guild Archivist";

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private GuideBookHelper() {
    }

    public static ItemStack createFieldGuide() {
        ItemStack book = new ItemStack(Items.f_42615_);
        // Creates the stack's tag if it has none, and the fields below are written straight into
        // it.
        CompoundTag tag = book.m_41784_();

        // Title and author are the fields a written book shows on its cover and in its tooltip.
        tag.m_128359_("title", TITLE);
        tag.m_128359_("author", AUTHOR);
        // Marking the book as resolved tells the game its page components need no further
        // server-side resolving when the book is opened.
        tag.m_128379_("resolved", true);

        // Pages are collected in a list and attached only after all of them are built.
        ListTag pages = new ListTag();
        
        //Page 1: Introduction
        pages.add(page(
            "§l§nEvil Companion§r\n" +
            "§oComplete Field Guide§r\n\n" +
            "An intelligent AI boss that learns and evolves.\n\n" +
            "Starts as a mischievous friend but can become your ultimate rival.\n\n" +
            "This guide helps you survive!"
        ));

        //Page 2: Boss Levels & Progression
        pages.add(page(
            "§l§nLevel Progression§r\n\n" +
            "§6Early Levels:§r\n" +
            "Non-hostile. Mines, steals items, breaks blocks. Retaliates when hit.\n\n" +
            "§6Mid Levels:§r\n" +
            "Becomes hostile. Better gear. Combat abilities unlock.\n\n" +
            "§3High Levels:§r\n" +
            "Superior gear and smarter AI."
        ));

        //Page 3: Advanced Levels
        pages.add(page(
            "§l§nAdvanced Levels§r\n\n" +
            "§3Very High:§r\n" +
            "Best equipment. Fire aspect, knockback. Spawns minions.\n\n" +
            "§5Elite:§r\n" +
            "Master abilities. Trap attacks, disarm, launch.\n\n" +
            "§4Legendary:§r\n" +
            "Infinite scaling. Ultimate challenge."
        ));

        //Page 4: Combat Abilities
        pages.add(page(
            "§l§nCombat Abilities§r\n\n" +
            "§4Shield Defense:§r\n" +
            "Blocks when low health.\n\n" +
            "§4Trap Attack:§r\n" +
            "Boxes you in obsidian.\n\n" +
            "§4Disarm:§r\n" +
            "Knocks items away.\n\n" +
            "§4Launch:§r\n" +
            "Throws you up."
        ));

        //Page 5: Intelligent AI
        pages.add(page(
            "§l§nIntelligent AI§r\n\n" +
            "§2Bridging:§r\n" +
            "Bridges gaps.\n\n" +
            "§2Pillar:§r\n" +
            "Jumps to heights.\n\n" +
            "§2Navigation:§r\n" +
            "Smart pathfinding.\n\n" +
            "§2Building:§r\n" +
            "Gathers materials."
        ));

        //Page 6: Behavior & Anger
        pages.add(page(
            "§l§nBehavior & Anger§r\n\n" +
            "Boss stays calm until provoked.\n\n" +
            "Attacks increase anger.\n\n" +
            "Anger cools over time.\n\n" +
            "Use truce items."
        ));

        //Page 7: Crafting - Field Guide
        pages.add(page(
            "§l§nCrafting: Field Guide§r\n\n" +
            "§6[Book + Stick]§r\n" +
            " B\n" +
            " S\n\n" +
            "§7Craft this guide anytime you need reference information.§r\n\n" +
            "Use /evilcompanion guide to get this book anytime."
        ));

        //Page 8: Crafting - Simple Truce Tonic
        pages.add(page(
            "§l§nTruce Tonic (Simple)§r\n\n" +
            "§6[Honey + Sugar + Seeds]§r\n" +
            " H S\n" +
            "  W\n\n" +
            "Short peace.\n" +
            "Boss immune.\n" +
            "Quick emergency."
        ));

        //Page 9: Crafting - Regular Truce Tonic
        pages.add(page(
            "§l§nTruce Tonic (Balanced)§r\n\n" +
            "§6[Honey + Pearl + Membrane]§r\n" +
            " H E\n" +
            "  P\n\n" +
            "Medium peace.\n" +
            "Boss immune.\n" +
            "Mid-game use."
        ));

        //Page 10: Crafting - Potent Truce Tonic
        pages.add(page(
            "§l§nTruce Tonic (Grand)§r\n\n" +
            "§6[Honey + Tear + Wart + Powder]§r\n" +
            "H G N B\n\n" +
            "Long peace.\n" +
            "Boss immune.\n" +
            "Best for building."
        ));

        //Page 11: Crafting - Hero's Treaty
        pages.add(page(
            "§l§nHero's Treaty§r\n\n" +
            "§6[Honey + D.Breath + Totem + N.Scrap]§r\n" +
            "H D\n" +
            "T N\n\n" +
            "§4Boss stays vulnerable!§r\n\n" +
            "Perfect for capture."
        ));

        //Page 12: Survival & Defense
        pages.add(page(
            "§l§nSurvival Tips§r\n\n" +
            "§61.§r Keep extra armor\n\n" +
            "§62.§r Secure valuables\n\n" +
            "§63.§r Craft truce items\n\n" +
            "§64.§r High level grief-proof"
        ));

        //Page 13: Combat Strategies
        pages.add(page(
            "§l§nStrategies§r\n\n" +
            "§2Trap Rooms:§r\n" +
            "Obsidian boxes\n\n" +
            "§2Lava Moats:§r\n" +
            "Fire resistance\n\n" +
            "§2Teamwork:§r\n" +
            "Overwhelm boss\n\n" +
            "§2Peace:§r\n" +
            "Hero's Treaty"
        ));

        //Page 14: Loot & Rewards
        pages.add(page(
            "§l§nLoot & Rewards§r\n\n" +
            "§3Low:§r\n" +
            "Basic resources\n\n" +
            "§3Mid:§r\n" +
            "Diamonds, emeralds\n\n" +
            "§3High:§r\n" +
            "Netherite scraps\n\n" +
            "§3Legendary:§r\n" +
            "Enchanted gear"
        ));

        //Page 15: Defeating the Boss - Solutions
        pages.add(page(
            "§l§nDefeating the Boss Permanently§r\n\n" +
            "To permanently defeat your Evil Companion:\n\n" +
            "1.§r Defeat The Ender Dragon to Free him from his curse.\n\n" +
            "2.§r Use a Truce Tonic or Hero's Treaty during the final blow."
        ));

        //Page 16: Multiplayer
        pages.add(page(
            "§l§nMultiplayer§r\n\n" +
            "§6Shared:§r\n" +
            "One boss for server\n\n" +
            "§6Per-Player:§r\n" +
            "Own boss each\n\n" +
            "§6Manual:§r\n" +
            "Admin controlled"
        ));

        //Page 17: Final Notes
        pages.add(page(
            "§l§nFinal Notes§r\n\n" +
            "Evil Companion is a dynamic challenge that grows with you.\n\n" +
            "Respect its intelligence and prepare well.\n\n" +
            "Every defeat makes it stronger!\n\n" +
            "§4Good luck, champion!§r\n\n" +
            "- Guild Archivist"
        ));

        // Attaches the finished list under "pages", the key a written book reads its content from.
        tag.m_128365_("pages", pages);
        return book;
    }

    /**
     * Wraps the raw text in a literal component, so the § codes are kept as-is in the text rather
     * than parsed into styles here.
     */
    private static StringTag page(String text) {
        Component component = Component.m_237113_(text);
        // Serialises the component to its JSON form, which is how written-book pages are stored.
        return StringTag.m_129297_(Component.Serializer.m_130703_(component));
    }
}
