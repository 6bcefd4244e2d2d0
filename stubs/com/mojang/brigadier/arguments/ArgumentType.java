// Stand-in for Brigadier's ArgumentType: parses one argument from the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads the argument from the reader's cursor, leaving the cursor just after it. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
