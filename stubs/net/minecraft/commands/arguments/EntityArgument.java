// Stand-in for Minecraft's EntityArgument: here the player form, taking a player's name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.PlayerName> {
    private EntityArgument() {
    }

    /** player(): exactly one player, by name */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    @Override
    public PlayerName parse(StringReader reader) throws CommandSyntaxException {
        // Only a plain name is read, while the game's argument also accepts selectors such as @p
        // and UUIDs.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw new CommandSyntaxException("Expected a player name");
        }
        return new PlayerName(name);
    }

    /** getPlayer: the online player the argument names */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, PlayerName.class).name();
        ServerPlayer player = context.getSource().getServer().m_6846_().getPlayerByName(playerName);
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }

    public record PlayerName(String name) {
    }
}
