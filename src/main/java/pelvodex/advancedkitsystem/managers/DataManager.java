/*
 * Keeps each player's last claim time per kit and each player's set of owned kits in memory, keyed
 * by player UUID, and mirrors both to data.yml in the plugin data folder. loadData must run first:
 * it opens the file and fills the maps, and until it succeeds saveData does nothing because the
 * configuration is still null. Cooldown checks compare the stored claim time, in epoch
 * milliseconds, with the kit's cooldown in seconds, which they look up through the kit manager.
 * Claims recorded by setCooldown stay in memory until the next save, while addOwnedKit writes the
 * whole file at once.
 */
package pelvodex.advancedkitsystem.managers;

import pelvodex.advancedkitsystem.AdvancedKitSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {
    private final AdvancedKitSystem plugin;
    private File dataFile;
    private FileConfiguration dataConfig;
    /**
     * Maps player UUID to kit id to the System.currentTimeMillis() value of that player's last
     * claim of the kit.
     */
    private final Map<UUID, Map<String, Long>> cooldowns;
    private final Map<UUID, Set<String>> ownedKits;
    
    public DataManager(AdvancedKitSystem plugin) {
        this.plugin = plugin;
        this.cooldowns = new ConcurrentHashMap<>();
        this.ownedKits = new ConcurrentHashMap<>();
    }
    
    public void loadData() {
        dataFile = new File(plugin.getDataFolder(), "data.yml");
        
        // A missing file is created empty; if that fails the method returns with dataConfig still
        // null, which turns later saves into no-ops.
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create data.yml!");
                e.printStackTrace();
                return;
            }
        }
        
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        
        // Entries read here replace whatever the maps already hold for the same UUID, and players
        // absent from the file keep their in-memory data.
        if (dataConfig.contains("cooldowns")) {
            for (String uuidStr : dataConfig.getConfigurationSection("cooldowns").getKeys(false)) {
                UUID uuid = UUID.fromString(uuidStr);
                Map<String, Long> playerCooldowns = new HashMap<>();
                
                for (String kitId : dataConfig.getConfigurationSection("cooldowns." + uuidStr).getKeys(false)) {
                    long timestamp = dataConfig.getLong("cooldowns." + uuidStr + "." + kitId);
                    playerCooldowns.put(kitId, timestamp);
                }
                
                cooldowns.put(uuid, playerCooldowns);
            }
        }
        
        if (dataConfig.contains("owned")) {
            for (String uuidStr : dataConfig.getConfigurationSection("owned").getKeys(false)) {
                UUID uuid = UUID.fromString(uuidStr);
                List<String> owned = dataConfig.getStringList("owned." + uuidStr);
                ownedKits.put(uuid, new HashSet<>(owned));
            }
        }
        
        // The count covers only players with cooldown entries, not kit owners.
        plugin.getLogger().info("Loaded data for " + cooldowns.size() + " players.");
    }
    
    public void saveData() {
        if (dataConfig == null) return;
        
        // Both sections are cleared first so that players or kits removed from the maps are not
        // left behind in the file; a player whose cooldown map is empty writes no keys at all.
        dataConfig.set("cooldowns", null);
        dataConfig.set("owned", null);
        
        for (Map.Entry<UUID, Map<String, Long>> entry : cooldowns.entrySet()) {
            String uuidStr = entry.getKey().toString();
            for (Map.Entry<String, Long> kitEntry : entry.getValue().entrySet()) {
                dataConfig.set("cooldowns." + uuidStr + "." + kitEntry.getKey(), kitEntry.getValue());
            }
        }
        
        for (Map.Entry<UUID, Set<String>> entry : ownedKits.entrySet()) {
            String uuidStr = entry.getKey().toString();
            dataConfig.set("owned." + uuidStr, new ArrayList<>(entry.getValue()));
        }
        
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save data.yml!");
            e.printStackTrace();
        }
    }
    
    public boolean hasCooldown(UUID uuid, String kitId) {
        if (!cooldowns.containsKey(uuid)) return false;
        if (!cooldowns.get(uuid).containsKey(kitId)) return false;
        
        long lastUsed = cooldowns.get(uuid).get(kitId);
        // Kit cooldowns are in seconds, and a cooldown of 0 is never greater than the elapsed
        // time, so such a kit is never on cooldown.
        long cooldownTime = plugin.getKitManager().getKit(kitId).getCooldown() * 1000L;
        
        return (System.currentTimeMillis() - lastUsed) < cooldownTime;
    }
    
    public long getRemainingCooldown(UUID uuid, String kitId) {
        if (!hasCooldown(uuid, kitId)) return 0;
        
        long lastUsed = cooldowns.get(uuid).get(kitId);
        long cooldownTime = plugin.getKitManager().getKit(kitId).getCooldown() * 1000L;
        // Example: a 60 second cooldown claimed 45500 ms ago leaves 14500 ms, returned as 14
        // because integer division rounds down.
        long remaining = cooldownTime - (System.currentTimeMillis() - lastUsed);
        
        return remaining / 1000;
    }
    
    public void setCooldown(UUID uuid, String kitId) {
        cooldowns.computeIfAbsent(uuid, k -> new HashMap<>()).put(kitId, System.currentTimeMillis());
    }
    
    public void resetCooldown(UUID uuid, String kitId) {
        if (cooldowns.containsKey(uuid)) {
            cooldowns.get(uuid).remove(kitId);
        }
    }
    
    public boolean ownsKit(UUID uuid, String kitId) {
        return ownedKits.containsKey(uuid) && ownedKits.get(uuid).contains(kitId);
    }
    
    public void addOwnedKit(UUID uuid, String kitId) {
        ownedKits.computeIfAbsent(uuid, k -> new HashSet<>()).add(kitId);
        // Unlike setCooldown, ownership is written to disk right away by a full save.
        saveData();
    }
    
    public Set<String> getOwnedKits(UUID uuid) {
        // A player with no record gets a new empty set that is not stored in the map.
        return ownedKits.getOrDefault(uuid, new HashSet<>());
    }
    
    /**
     * Example: 75 gives "1m 15s", and 3725 is 1 hour with 125 seconds over, giving "1h 2m";
     * seconds are dropped once an hour is reached.
     */
    public String formatTime(long seconds) {
        if (seconds < 60) {
            return seconds + "s";
        } else if (seconds < 3600) {
            long minutes = seconds / 60;
            long secs = seconds % 60;
            return minutes + "m " + secs + "s";
        } else {
            long hours = seconds / 3600;
            long minutes = (seconds % 3600) / 60;
            return hours + "h " + minutes + "m";
        }
    }
}
