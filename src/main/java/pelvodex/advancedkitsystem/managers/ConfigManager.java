package pelvodex.advancedkitsystem.managers;

import pelvodex.advancedkitsystem.AdvancedKitSystem;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Writes the default config.yml and kits.yml when they are missing, loads both, and builds the
 * messages sent to players.
 */
public class ConfigManager {
    private final AdvancedKitSystem plugin;
    private FileConfiguration kitsConfig;

    public ConfigManager(AdvancedKitSystem plugin) {
        this.plugin = plugin;
    }

    public void loadConfigs() {
        plugin.saveDefaultConfig();
        // Re-read so that /kitadmin reload picks up edits made since enable.
        plugin.reloadConfig();

        File kitsFile = new File(plugin.getDataFolder(), "kits.yml");
        if (!kitsFile.exists()) {
            plugin.saveResource("kits.yml", false);
        }
        kitsConfig = YamlConfiguration.loadConfiguration(kitsFile);
    }

    public FileConfiguration getKitsConfig() {
        return kitsConfig;
    }

    /**
     * '&' becomes the '§' color prefix, as KitManager does for item names.
     */
    public String colorize(String text) {
        return text.replace("&", "§");
    }

    /**
     * messages.<key> of config.yml behind the prefix.
     */
    public String getMessage(String key) {
        return colorize(plugin.getConfig().getString("messages.prefix", "")) + getMessageRaw(key);
    }

    /**
     * messages.<key> without the prefix. Callers fill in the placeholders.
     */
    public String getMessageRaw(String key) {
        return colorize(plugin.getConfig().getString("messages." + key, ""));
    }
}
