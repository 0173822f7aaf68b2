package com.mojang.brigadier.exceptions;

// Stand-in for Brigadier's class of this name.
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
