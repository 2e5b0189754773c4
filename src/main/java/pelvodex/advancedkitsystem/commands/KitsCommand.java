/*
 * Handles /kits by opening a fresh kit menu for the caller, after turning away non-player senders
 * and players without advancedkits.use.
 */
package pelvodex.advancedkitsystem.commands;

import pelvodex.advancedkitsystem.AdvancedKitSystem;
import pelvodex.advancedkitsystem.gui.KitGUI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KitsCommand implements CommandExecutor {

    private final AdvancedKitSystem plugin;

    public KitsCommand(AdvancedKitSystem plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getConfigManager().colorize("&cOnly players can use this command!"));
            // Returning true in every branch marks the command as handled, so Bukkit never prints
            // the usage text.
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("advancedkits.use")) {
            player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        // A new KitGUI on each call means its lore reflects the player's current cooldowns and
        // owned kits.
        KitGUI gui = new KitGUI(plugin, player);
        gui.open();

        return true;
    }
}
