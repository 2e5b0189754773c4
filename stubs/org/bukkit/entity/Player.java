package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for the Bukkit API's Player. The UUID derives from the name, as in offline mode, so it
 * stays the same across restarts.
 */
public class Player extends HumanEntity implements OfflinePlayer {
    private final UUID uuid;

    public Player(String name, Set<String> permissions) {
        super(name, permissions);
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }
}
