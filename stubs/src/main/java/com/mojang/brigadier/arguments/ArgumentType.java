// Stand-in for Brigadier: parses one argument value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
    default <S> T parse(StringReader reader, S source) throws CommandSyntaxException { return parse(reader); }
}
