/*
 * Bukkit's Command also holds a label, aliases, permission and usage; this stub keeps only the
 * name.
 */
package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's Command.
 */
public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
