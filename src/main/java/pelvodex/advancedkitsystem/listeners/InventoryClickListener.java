/*
 * Turns clicks in the kit menu into claims or purchases. A click counts only when the view title
 * equals the colorized gui.title; the clicked slot is mapped back to a kit, then cooldown,
 * permission, kit type and ownership decide whether the kit is given, a purchase runs, or a
 * message is shown. A purchase only records ownership and reopens a rebuilt KitGUI; the kit itself
 * is given on a later click.
 */
package pelvodex.advancedkitsystem.listeners;

import pelvodex.advancedkitsystem.AdvancedKitSystem;
import pelvodex.advancedkitsystem.gui.KitGUI;
import pelvodex.advancedkitsystem.models.Kit;
import pelvodex.advancedkitsystem.models.KitType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClickListener implements Listener {

    private final AdvancedKitSystem plugin;

    public InventoryClickListener(AdvancedKitSystem plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getWhoClicked();

        String guiTitle = plugin.getConfigManager().colorize(
                plugin.getConfig().getString("gui.title", "&6&lKit Selection Menu"));

        // The title is rebuilt from config on every click, so it must equal what KitGUI used when
        // the menu opened.
        if (!event.getView().getTitle().equals(guiTitle)) {
            return;
        }

        // Cancelled before any further check, so items cannot be moved in either half of the view,
        // the player's own inventory included.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        // Only empty slots end here; the gray fillers carry meta, pass this check and are then
        // dropped by the slot lookup.
        if (clicked == null || !clicked.hasItemMeta()) {
            return;
        }

        // Clicks in the player's own inventory never select a kit
        if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) {
            return;
        }

        // getSlot equals the menu slot here because the raw-slot check above kept only clicks in
        // the top inventory.
        int slot = event.getSlot();

        Kit kit = findKitBySlot(slot);
        if (kit == null) {
            return;
        }

        handleKitClick(player, kit);
    }

    /**
     * Returns the first kit in the manager's iteration order whose slot matches, or null.
     */
    private Kit findKitBySlot(int slot) {
        for (Kit kit : plugin.getKitManager().getKits().values()) {
            if (kit.getSlot() == slot) {
                return kit;
            }
        }
        return null;
    }

    private void handleKitClick(Player player, Kit kit) {
        boolean hasCooldown = plugin.getDataManager().hasCooldown(player.getUniqueId(), kit.getId());
        boolean ownsKit = plugin.getDataManager().ownsKit(player.getUniqueId(), kit.getId());
        boolean hasBypassPerm = player.hasPermission("advancedkits.premium.*");

        // Cooldown is checked before permission and type, so a kit on cooldown is refused even for
        // bypass holders.
        if (hasCooldown) {
            long remaining = plugin.getDataManager().getRemainingCooldown(player.getUniqueId(), kit.getId());
            String time = plugin.getDataManager().formatTime(remaining);
            player.sendMessage(plugin.getConfigManager().getMessageRaw("cooldown-active")
                    .replace("{time}", time));
            player.closeInventory();
            return;
        }

        // An empty permission string means none is needed; advancedkits.premium.* overrides any
        // kit permission, free or premium.
        if (!kit.getPermission().isEmpty() && !player.hasPermission(kit.getPermission())) {
            if (!hasBypassPerm) {
                player.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                player.closeInventory();
                return;
            }
        }

        if (kit.getType() == KitType.FREE) {
            // When giveKit returns false no message is sent here and the menu stays open.
            if (plugin.getKitManager().giveKit(player, kit.getId())) {
                player.sendMessage(plugin.getConfigManager().getMessageRaw("kit-claimed")
                        .replace("{kit}", kit.getDisplayName()));
                player.closeInventory();
            }
        } else {
            if (ownsKit || hasBypassPerm) {
                if (plugin.getKitManager().giveKit(player, kit.getId())) {
                    player.sendMessage(plugin.getConfigManager().getMessageRaw("kit-claimed")
                            .replace("{kit}", kit.getDisplayName()));
                    player.closeInventory();
                }
            } else {
                handlePurchase(player, kit);
            }
        }
    }

    private void handlePurchase(Player player, Kit kit) {
        if (!plugin.getEconomyManager().hasEconomy()) {
            player.sendMessage(plugin.getConfigManager().colorize("&cEconomy system is not available!"));
            player.closeInventory();
            return;
        }

        double price = kit.getPrice();

        if (!plugin.getEconomyManager().hasBalance(player, price)) {
            // Shortfall shown to the player: price 500 with balance 120 reports 380.
            double needed = price - plugin.getEconomyManager().getBalance(player);
            player.sendMessage(plugin.getConfigManager().getMessageRaw("insufficient-funds")
                    .replace("{amount}", plugin.getEconomyManager().formatAmount(needed)));
            player.closeInventory();
            return;
        }

        // Ownership is recorded only after the withdrawal succeeds, so a failed withdrawal leaves
        // the kit unowned.
        if (plugin.getEconomyManager().withdrawBalance(player, price)) {
            plugin.getDataManager().addOwnedKit(player.getUniqueId(), kit.getId());

            player.sendMessage(plugin.getConfigManager().getMessageRaw("kit-purchased")
                    .replace("{kit}", kit.getDisplayName())
                    .replace("{price}", plugin.getEconomyManager().formatAmount(price)));

            // The rebuilt menu replaces the open one so the kit now shows as owned; the player
            // clicks it again to claim.
            KitGUI gui = new KitGUI(plugin, player);
            gui.open();

        } else {
            player.sendMessage(plugin.getConfigManager().colorize("&cTransaction failed! Please try again."));
            player.closeInventory();
        }
    }
}
