package pelvodex.advancedkitsystem.managers;

import pelvodex.advancedkitsystem.AdvancedKitSystem;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Premium kit payments through Vault's economy. Without Vault or an economy provider nothing is
 * linked and purchases are unavailable.
 */
public class EconomyManager {
    private final AdvancedKitSystem plugin;
    private Economy economy;

    public EconomyManager(AdvancedKitSystem plugin) {
        this.plugin = plugin;
    }

    public boolean setupEconomy() {
        if (plugin.getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }

        RegisteredServiceProvider<Economy> provider =
                plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (provider == null) {
            return false;
        }

        economy = provider.getProvider();
        return economy != null;
    }

    public boolean hasEconomy() {
        return economy != null;
    }

    public boolean hasBalance(Player player, double amount) {
        return economy.has(player, amount);
    }

    public double getBalance(Player player) {
        return economy.getBalance(player);
    }

    public boolean withdrawBalance(Player player, double amount) {
        return economy.withdrawPlayer(player, amount).transactionSuccess();
    }

    /**
     * Uses the economy's own format when linked, so prices still show without Vault.
     */
    public String formatAmount(double amount) {
        return hasEconomy() ? economy.format(amount) : String.format("%.2f", amount);
    }
}
