// Stand-in for Brigadier: a message with text.
package com.mojang.brigadier;

public interface Message { String getString(); }
