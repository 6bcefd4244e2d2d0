// Stand-in for Brigadier's CommandSyntaxException: input that does not parse, or a failed lookup.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
