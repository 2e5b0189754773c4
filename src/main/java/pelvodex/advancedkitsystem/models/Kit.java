/*
 * Holds one kit as read by the kit manager: its id, display text, type, icon material, slot,
 * cooldown, permission, description, price and items, all set once in the constructor with no
 * setters. The description and item lists are stored and returned as the same objects that were
 * passed in, which is why the kit manager clones items before giving them.
 */
package pelvodex.advancedkitsystem.models;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Kit {
    private final String id;
    private final String displayName;
    private final KitType type;
    private final Material icon;
    private final int slot;
    /**
     * In seconds; the data manager multiplies it by 1000 to compare it with millisecond
     * timestamps.
     */
    private final int cooldown;
    private final String permission;
    private final List<String> description;
    private final double price;
    private final List<ItemStack> items;
    
    public Kit(String id, String displayName, KitType type, Material icon, int slot, 
               int cooldown, String permission, List<String> description, double price, 
               List<ItemStack> items) {
        this.id = id;
        this.displayName = displayName;
        this.type = type;
        this.icon = icon;
        this.slot = slot;
        this.cooldown = cooldown;
        this.permission = permission;
        this.description = description;
        this.price = price;
        this.items = items;
    }
    
    public String getId() {
        return id;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public KitType getType() {
        return type;
    }
    
    public Material getIcon() {
        return icon;
    }
    
    public int getSlot() {
        return slot;
    }
    
    public int getCooldown() {
        return cooldown;
    }
    
    public String getPermission() {
        return permission;
    }
    
    public List<String> getDescription() {
        return description;
    }
    
    public double getPrice() {
        return price;
    }
    
    public List<ItemStack> getItems() {
        return items;
    }
    
    /**
     * isPremium and isFree test for the two KitType values, so exactly one is true for any kit
     * with a non-null type.
     */
    public boolean isPremium() {
        return type == KitType.PREMIUM;
    }
    
    public boolean isFree() {
        return type == KitType.FREE;
    }
}
