// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** A player's source, or the console's when player is null. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getTextName() {
        return player == null ? "Server" : player.getScoreboardName();
    }

    /** hasPermission */
    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * Replies go only to the server output as plain text with formatting stripped, unlike the
     * game, which sends the message to the player or console itself.
     */
    private void tell(String prefix, Component message) {
        String text = ChatFormatting.stripFormatting(message.getString());
        if (player == null) {
            server.sendOutput("[console" + prefix + "] " + text);
        } else {
            server.sendOutput("[" + prefix.trim() + (prefix.isEmpty() ? "" : " ") + "to " + player.getScoreboardName() + "] " + text);
        }
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        tell(" error", message);
    }

    /** sendSuccess: to this source and, when asked, as a note to the other operators online */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        tell("", text);
        if (broadcastToOps) {
            // Notes to operators are written only to the server output, with no check of the
            // feedback game rules the game applies.
            for (ServerPlayer op : server.m_6846_().m_11314_()) {
                if (op != player && server.isOp(op)) {
                    server.sendOutput("[to " + op.getScoreboardName() + "] [" + getTextName() + ": "
                            + ChatFormatting.stripFormatting(text.getString()) + "]");
                }
            }
        }
    }
}
