package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's CommandSyntaxException: input the dispatcher cannot run. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
