/*
 * Builds a per-player chest inventory showing each loaded kit at its configured slot, with an icon
 * and lore chosen from the player's cooldown, ownership and premium-bypass state. All content is
 * computed once in the constructor, so an open menu is a snapshot; callers create a new instance
 * to show updated state, as the click listener does after a purchase. Empty slots get gray panes,
 * and the listener recognises the menu only by the colorized gui.title it also reads.
 */
package pelvodex.advancedkitsystem.gui;

import pelvodex.advancedkitsystem.AdvancedKitSystem;
import pelvodex.advancedkitsystem.models.Kit;
import pelvodex.advancedkitsystem.models.KitType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitGUI {

    private final AdvancedKitSystem plugin;
    private final Player player;
    private final Inventory inventory;

    public KitGUI(AdvancedKitSystem plugin, Player player) {
        this.plugin = plugin;
        this.player = player;

        String title = plugin.getConfigManager().colorize(
                plugin.getConfig().getString("gui.title", "&6&lKit Selection Menu"));
        // Bukkit needs a chest size that is a multiple of 9 up to 54; the default 54 gives six
        // rows.
        int size = plugin.getConfig().getInt("gui.size", 54);

        this.inventory = Bukkit.createInventory(null, size, title);

        populateGUI();
    }

    private void populateGUI() {
        for (Kit kit : plugin.getKitManager().getKits().values()) {
            ItemStack item = createKitItem(kit);
            int slot = kit.getSlot();

            // Kits with a negative slot or one past the inventory size are left out; if two kits
            // share a slot, the one iterated later overwrites the earlier.
            if (slot >= 0 && slot < inventory.getSize()) {
                inventory.setItem(slot, item);
            }
        }

        // Runs after kits are placed so only slots still empty receive the filler.
        fillEmptySlots();
    }

    private ItemStack createKitItem(Kit kit) {
        List<String> lore = new ArrayList<>();
        for (String line : kit.getDescription()) {
            lore.add(plugin.getConfigManager().colorize(line));
        }
        // Blank line separates the kit description from the status block added below.
        lore.add("");

        boolean hasCooldown = plugin.getDataManager().hasCooldown(player.getUniqueId(), kit.getId());
        boolean ownsKit = plugin.getDataManager().ownsKit(player.getUniqueId(), kit.getId());
        boolean hasBypassPerm = player.hasPermission("advancedkits.premium.*");

        ItemStack item;

        if (kit.getType() == KitType.FREE) {
            // ORIGINAL is matched case-insensitively and keeps the kit's own icon; any other text
            // goes unchanged to Material.valueOf, which needs an exact enum constant name and
            // throws IllegalArgumentException otherwise.
            Material iconMaterial = plugin.getConfig().getString("gui.free-kit-item", "GREEN_STAINED_GLASS_PANE")
                    .equalsIgnoreCase("ORIGINAL") ? kit.getIcon() :
                    Material.valueOf(plugin.getConfig().getString("gui.free-kit-item", "GREEN_STAINED_GLASS_PANE"));

            item = new ItemStack(iconMaterial);

            // An active cooldown takes precedence over the free-kit lore and fills {time} with the
            // remaining time.
            if (hasCooldown) {
                long remaining = plugin.getDataManager().getRemainingCooldown(player.getUniqueId(), kit.getId());
                String time = plugin.getDataManager().formatTime(remaining);

                for (String line : plugin.getConfig().getStringList("gui.cooldown-lore")) {
                    lore.add(plugin.getConfigManager().colorize(line.replace("{time}", time)));
                }
            } else {
                for (String line : plugin.getConfig().getStringList("gui.free-kit-lore")) {
                    // {cooldown} shows the kit's full cooldown, or None when it is zero or
                    // negative.
                    String cooldownText = kit.getCooldown() > 0 ?
                            plugin.getDataManager().formatTime(kit.getCooldown()) : "None";
                    lore.add(plugin.getConfigManager().colorize(line.replace("{cooldown}", cooldownText)));
                }
            }

        } else {
            // A premium kit counts as unlocked when bought or when the player holds
            // advancedkits.premium.*, the same rule the listener uses to hand it out.
            if (ownsKit || hasBypassPerm) {
                Material iconMaterial = plugin.getConfig().getString("gui.owned-kit-item", "LIME_STAINED_GLASS_PANE")
                        .equalsIgnoreCase("ORIGINAL") ? kit.getIcon() :
                        Material.valueOf(plugin.getConfig().getString("gui.owned-kit-item", "LIME_STAINED_GLASS_PANE"));

                item = new ItemStack(iconMaterial);

                if (hasCooldown) {
                    long remaining = plugin.getDataManager().getRemainingCooldown(player.getUniqueId(), kit.getId());
                    String time = plugin.getDataManager().formatTime(remaining);

                    for (String line : plugin.getConfig().getStringList("gui.cooldown-lore")) {
                        lore.add(plugin.getConfigManager().colorize(line.replace("{time}", time)));
                    }
                } else {
                    for (String line : plugin.getConfig().getStringList("gui.premium-owned-lore")) {
                        String cooldownText = kit.getCooldown() > 0 ?
                                plugin.getDataManager().formatTime(kit.getCooldown()) : "None";
                        lore.add(plugin.getConfigManager().colorize(line.replace("{cooldown}", cooldownText)));
                    }
                }
            } else {
                Material iconMaterial = plugin.getConfig().getString("gui.locked-kit-item", "RED_STAINED_GLASS_PANE")
                        .equalsIgnoreCase("ORIGINAL") ? kit.getIcon() :
                        Material.valueOf(plugin.getConfig().getString("gui.locked-kit-item", "RED_STAINED_GLASS_PANE"));

                item = new ItemStack(iconMaterial);

                // Locked premium kits never show cooldown lore, only the price formatted by the
                // economy manager.
                for (String line : plugin.getConfig().getStringList("gui.premium-locked-lore")) {
                    String priceText = plugin.getEconomyManager().formatAmount(kit.getPrice());
                    lore.add(plugin.getConfigManager().colorize(line.replace("{price}", priceText)));
                }
            }
        }

        ItemMeta meta = item.getItemMeta();
        // getItemMeta returns null for AIR, in which case the item keeps no name or lore.
        if (meta != null) {
            meta.setDisplayName(plugin.getConfigManager().colorize(kit.getDisplayName()));
            meta.setLore(lore);
            item.setItemMeta(meta);
        }

        return item;
    }

    private void fillEmptySlots() {
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = filler.getItemMeta();
        if (meta != null) {
            // A single space hides the filler's default item name in the tooltip.
            meta.setDisplayName(" ");
            filler.setItemMeta(meta);
        }

        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    public void open() {
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
