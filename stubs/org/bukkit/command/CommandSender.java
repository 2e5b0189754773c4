package org.bukkit.command;

import java.util.Set;

/**
 * Stand-in for the Bukkit API's CommandSender. Messages are printed as "[name] text"; a sender
 * made with null permissions, such as the console, holds every permission.
 */
public class CommandSender {
    private final String name;
    private final Set<String> permissions;

    public CommandSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
