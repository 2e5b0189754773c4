/*
 * Builds Kit objects from the "kits" section of the kits configuration, keeps them by id in file
 * order, and gives kits to players. loadKits rebuilds the whole map each time and turns each item
 * line into an ItemStack through parseItem; a kit that throws while loading is logged and left
 * out, and the rest still load. giveKit copies a kit's items into a player's inventory and then
 * records the claim time through the data manager, which later cooldown checks read. The free and
 * premium lists filter the same map by KitType.
 */
package pelvodex.advancedkitsystem.managers;

import pelvodex.advancedkitsystem.AdvancedKitSystem;
import pelvodex.advancedkitsystem.models.Kit;
import pelvodex.advancedkitsystem.models.KitType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitManager {
    private final AdvancedKitSystem plugin;
    /**
     * LinkedHashMap keeps kits in the order of the keys in the configuration, and the copy and
     * type filters below keep that order.
     */
    private final Map<String, Kit> kits;
    
    public KitManager(AdvancedKitSystem plugin) {
        this.plugin = plugin;
        this.kits = new LinkedHashMap<>();
    }
    
    public void loadKits() {
        // Clearing first means a reload drops kits that were removed from the file.
        kits.clear();
        
        ConfigurationSection kitsSection = plugin.getConfigManager().getKitsConfig().getConfigurationSection("kits");
        if (kitsSection == null) {
            plugin.getLogger().warning("No kits found in kits.yml!");
            return;
        }
        
        for (String kitId : kitsSection.getKeys(false)) {
            try {
                ConfigurationSection kitSection = kitsSection.getConfigurationSection(kitId);
                
                String displayName = plugin.getConfigManager().colorize(kitSection.getString("display-name", kitId));
                // An unknown type name makes valueOf throw, so the catch below skips the whole kit
                // instead of using a default.
                KitType type = KitType.valueOf(kitSection.getString("type", "FREE").toUpperCase());
                String iconStr = kitSection.getString("icon", "CHEST");
                int slot = kitSection.getInt("slot", 0);
                int cooldown = kitSection.getInt("cooldown", 0);
                String permission = kitSection.getString("permission", "");
                List<String> description = kitSection.getStringList("description");
                double price = kitSection.getDouble("price", 0);
                
                // Unlike a bad type, a bad icon name only falls back to CHEST, and the kit still
                // loads.
                Material icon;
                try {
                    icon = Material.valueOf(iconStr.toUpperCase());
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid icon material '" + iconStr + "' for kit '" + kitId + "'. Using CHEST.");
                    icon = Material.CHEST;
                }
                
                List<ItemStack> items = new ArrayList<>();
                // Lines that fail to parse return null and are left out, so a kit can load with
                // fewer items than its file lists.
                for (String itemString : kitSection.getStringList("items")) {
                    ItemStack item = parseItem(itemString);
                    if (item != null) {
                        items.add(item);
                    }
                }
                
                Kit kit = new Kit(kitId, displayName, type, icon, slot, cooldown, permission, description, price, items);
                kits.put(kitId, kit);
                
            } catch (Exception e) {
                plugin.getLogger().severe("Error loading kit '" + kitId + "': " + e.getMessage());
                e.printStackTrace();
            }
        }
        
        plugin.getLogger().info("Loaded " + kits.size() + " kits successfully!");
    }
    
    private ItemStack parseItem(String itemString) {
        try {
            // Item lines are separated by spaces: material, an optional amount, then key:value
            // tokens; for example "DIAMOND_SWORD 1 NAME:&bBlade_of_Test DAMAGE_ALL:3" gives one
            // sword named "§bBlade of Test" and, if that name is a known enchantment, level 3 of
            // it.
            String[] parts = itemString.split(" ");
            Material material = Material.valueOf(parts[0].toUpperCase());
            // An unknown material or a non-numeric amount throws and is caught at the bottom, so
            // the whole item is dropped.
            int amount = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            
            ItemStack item = new ItemStack(material, amount);
            ItemMeta meta = item.getItemMeta();
            
            if (meta != null) {
                // Tokens start at index 2, so extras are read only when an amount is given; tokens
                // without a colon are ignored.
                for (int i = 2; i < parts.length; i++) {
                    String part = parts[i];
                    
                    if (part.contains(":")) {
                        String[] enchantParts = part.split(":");
                        
                        if (enchantParts[0].equalsIgnoreCase("NAME")) {
                            // Underscores stand for spaces because spaces split tokens; a value
                            // containing a colon is cut at that colon, and a key with no value
                            // throws and drops the whole item.
                            String name = enchantParts[1].replace("_", " ").replace("&", "§");
                            meta.setDisplayName(name);
                        } else if (enchantParts[0].equalsIgnoreCase("LORE")) {
                            // Lore lines are separated by | inside the single token.
                            String[] loreParts = enchantParts[1].split("\\|");
                            List<String> lore = new ArrayList<>();
                            for (String loreLine : loreParts) {
                                lore.add(loreLine.replace("_", " ").replace("&", "§"));
                            }
                            meta.setLore(lore);
                        } else {
                            try {
                                // Any other key is treated as an enchantment name; unknown names
                                // return null and are skipped, errors here lose only this token,
                                // and passing true allows levels above the usual maximum.
                                Enchantment enchant = Enchantment.getByName(enchantParts[0].toUpperCase());
                                int level = Integer.parseInt(enchantParts[1]);
                                
                                if (enchant != null) {
                                    meta.addEnchant(enchant, level, true);
                                }
                            } catch (Exception e) {
                                // Malformed enchantment entries are skipped
                            }
                        }
                    }
                }
                
                item.setItemMeta(meta);
            }
            
            return item;
        } catch (Exception e) {
            plugin.getLogger().warning("Could not parse item: " + itemString);
            return null;
        }
    }
    
    public boolean giveKit(Player player, String kitId) {
        Kit kit = kits.get(kitId);
        if (kit == null) {
            return false;
        }
        
        // Requires an empty slot for every item, so that none is lost.
        int emptySlots = 0;
        // Only storage contents are counted, and a slot holding an item counts as full even when a
        // kit item could stack into it.
        for (ItemStack slot : player.getInventory().getStorageContents()) {
            if (slot == null) {
                emptySlots++;
            }
        }
        if (emptySlots < kit.getItems().size()) {
            player.sendMessage(plugin.getConfigManager().getMessage("inventory-full"));
            return false;
        }
        
        for (ItemStack item : kit.getItems()) {
            // Each item is cloned, so the stacks kept in the Kit are not placed into the inventory
            // themselves.
            player.getInventory().addItem(item.clone());
        }
        
        // The claim time is recorded only after the items are added, and the early returns above
        // leave the cooldown untouched.
        plugin.getDataManager().setCooldown(player.getUniqueId(), kitId);
        
        return true;
    }
    
    public Kit getKit(String kitId) {
        return kits.get(kitId);
    }
    
    public Map<String, Kit> getKits() {
        // Returns a copy, so callers cannot add kits to the manager's map or remove kits from it.
        return new LinkedHashMap<>(kits);
    }
    
    public List<Kit> getFreeKits() {
        List<Kit> freeKits = new ArrayList<>();
        for (Kit kit : kits.values()) {
            if (kit.getType() == KitType.FREE) {
                freeKits.add(kit);
            }
        }
        return freeKits;
    }
    
    public List<Kit> getPremiumKits() {
        List<Kit> premiumKits = new ArrayList<>();
        for (Kit kit : kits.values()) {
            if (kit.getType() == KitType.PREMIUM) {
                premiumKits.add(kit);
            }
        }
        return premiumKits;
    }
}
