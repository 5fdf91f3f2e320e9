// Stand-in for Brigadier: a kind of command exception.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {}
