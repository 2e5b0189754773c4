/*
 * Runs the admin subcommands: after a permission check, the first argument selects reload, list,
 * give or reset, and each one works through the config, kit, economy or data manager that the
 * plugin holds. Any other input prints the usage lines. Every message passes through colorize, so
 * '&' codes become colour codes. Each path returns true, so Bukkit never falls back to printing
 * the plugin.yml usage text.
 */
package pelvodex.advancedkitsystem.commands;

import pelvodex.advancedkitsystem.AdvancedKitSystem;
import pelvodex.advancedkitsystem.models.Kit;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /kitadmin reload, give, reset and list for senders holding advancedkits.admin.
 */
public class KitAdminCommand implements CommandExecutor {

    private final AdvancedKitSystem plugin;

    public KitAdminCommand(AdvancedKitSystem plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("advancedkits.admin")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        // Lower-casing makes subcommands case-insensitive. With no arguments, sub is empty and
        // falls through to the usage branch.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";

        if (sub.equals("reload")) {
            // Both config files are re-read before the kits reload. The test rewrites kits.yml to
            // hold one kit and then expects "1 kits loaded".
            plugin.getConfigManager().loadConfigs();
            plugin.getKitManager().loadKits();
            // The count is read after loadKits, so it reports the new set of kits, not the
            // previous one.
            sender.sendMessage(plugin.getConfigManager().colorize(
                    "&aReloaded! " + plugin.getKitManager().getKits().size() + " kits loaded."));

        } else if (sub.equals("list")) {
            sender.sendMessage(plugin.getConfigManager().colorize("&6Free kits:"));
            for (Kit kit : plugin.getKitManager().getFreeKits()) {
                sender.sendMessage(plugin.getConfigManager().colorize("&7- &f" + kit.getId()));
            }
            sender.sendMessage(plugin.getConfigManager().colorize("&6Premium kits:"));
            for (Kit kit : plugin.getKitManager().getPremiumKits()) {
                // formatAmount prints the economy's own format when one is linked. Without one it
                // prints two plain decimals, such as 500.00.
                sender.sendMessage(plugin.getConfigManager().colorize("&7- &f" + kit.getId() + " &7("
                        + plugin.getEconomyManager().formatAmount(kit.getPrice()) + ")"));
            }

        } else if ((sub.equals("give") || sub.equals("reset")) && args.length >= 3) {
            // This branch is reached only with at least three arguments, so "give alice" alone
            // gets the usage lines. A null target here means no online player matched the name.
            Player target = Bukkit.getPlayer(args[1]);
            Kit kit = plugin.getKitManager().getKit(args[2]);

            // The player is checked before the kit, so when both are wrong only the player error
            // appears.
            if (target == null) {
                sender.sendMessage(plugin.getConfigManager().colorize("&cPlayer not found: " + args[1]));
            } else if (kit == null) {
                sender.sendMessage(plugin.getConfigManager().colorize("&cKit not found: " + args[2]));
            } else if (sub.equals("reset")) {
                plugin.getDataManager().resetCooldown(target.getUniqueId(), kit.getId());
                sender.sendMessage(plugin.getConfigManager().colorize(
                        "&aReset the cooldown of " + kit.getId() + " for " + target.getName() + "."));
            } else if (plugin.getKitManager().giveKit(target, kit.getId())) {
                // giveKit checks no cooldown, permission or ownership, and tells the player when
                // the inventory is full.
                sender.sendMessage(plugin.getConfigManager().colorize(
                        "&aGave " + kit.getId() + " to " + target.getName() + "."));
            }

        } else {
            // label is the alias actually typed, so the usage lines repeat it.
            sender.sendMessage(plugin.getConfigManager().colorize("&6/" + label + " reload &7- Reload the config files"));
            sender.sendMessage(plugin.getConfigManager().colorize("&6/" + label + " give <player> <kit> &7- Give a kit"));
            sender.sendMessage(plugin.getConfigManager().colorize("&6/" + label + " reset <player> <kit> &7- Reset a cooldown"));
            sender.sendMessage(plugin.getConfigManager().colorize("&6/" + label + " list &7- List the kits"));
        }

        return true;
    }
}
