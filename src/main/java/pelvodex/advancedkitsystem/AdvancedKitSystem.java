/*
 * Plugin entry point that builds the four managers, loads configs, economy, kits and player data,
 * then wires the /kits and /kitadmin commands and the menu click listener to them. Commands, GUI
 * and listener reach the managers through the getters here, so everything is created inside
 * onEnable before they are registered. Player data is written back on a repeating timer and once
 * more on disable.
 */
package pelvodex.advancedkitsystem;

import pelvodex.advancedkitsystem.commands.KitAdminCommand;
import pelvodex.advancedkitsystem.commands.KitsCommand;
import pelvodex.advancedkitsystem.listeners.InventoryClickListener;
import pelvodex.advancedkitsystem.managers.ConfigManager;
import pelvodex.advancedkitsystem.managers.DataManager;
import pelvodex.advancedkitsystem.managers.EconomyManager;
import pelvodex.advancedkitsystem.managers.KitManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedKitSystem extends JavaPlugin {

    private static AdvancedKitSystem instance;
    private ConfigManager configManager;
    private KitManager kitManager;
    private DataManager dataManager;
    private EconomyManager economyManager;

    @Override
    public void onEnable() {
        // Set first so getInstance returns this plugin for the rest of startup; it is null before
        // onEnable runs.
        instance = this;

        configManager = new ConfigManager(this);
        economyManager = new EconomyManager(this);
        dataManager = new DataManager(this);
        kitManager = new KitManager(this);

        configManager.loadConfigs();

        // A failed Vault hook only logs warnings and startup continues; purchases are then refused
        // by the click listener's hasEconomy check.
        if (!economyManager.setupEconomy()) {
            getLogger().warning("Vault not found! Premium kit purchases will be disabled.");
            getLogger().warning("Install Vault and an economy plugin to enable purchases.");
        } else {
            getLogger().info("Economy system linked successfully via Vault!");
        }

        kitManager.loadKits();
        dataManager.loadData();

        getCommand("kits").setExecutor(new KitsCommand(this));
        getCommand("kitadmin").setExecutor(new KitAdminCommand(this));

        Bukkit.getPluginManager().registerEvents(new InventoryClickListener(this), this);

        // The config value is in seconds and the scheduler counts ticks at 20 per second, so the
        // default 300 becomes 6000 ticks, used as both the first delay and the period.
        int saveInterval = getConfig().getInt("database.save-interval", 300) * 20;
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            dataManager.saveData();
            getLogger().info("Auto-saved player data.");
        }, saveInterval, saveInterval);

        getLogger().info("AdvancedKitSystem v" + getDescription().getVersion() + " has been enabled!");
        getLogger().info("Loaded " + kitManager.getKits().size() + " kits successfully.");
    }

    @Override
    public void onDisable() {
        // dataManager stays null if onEnable failed before creating it, and the final save is
        // skipped in that case.
        if (dataManager != null) {
            dataManager.saveData();
            getLogger().info("Player data saved successfully.");
        }

        getLogger().info("AdvancedKitSystem has been disabled!");
    }

    public static AdvancedKitSystem getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public KitManager getKitManager() {
        return kitManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public EconomyManager getEconomyManager() {
        return economyManager;
    }
}
