package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Stand-in for the Bukkit API's HumanEntity: 36 inventory slots and at most one open view. Opening
 * a view prints its title and every slot, as the player's screen would show it.
 */
public class HumanEntity extends CommandSender {
    private final Inventory inventory = new Inventory(36, "Inventory");
    private InventoryView openView;

    public HumanEntity(String name, Set<String> permissions) {
        super(name, permissions);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(top, inventory, this);
        System.out.print("[" + getName() + "] menu \"" + openView.getTitle() + "\"\n" + top);
        return openView;
    }

    /** The open view, or null when none is open. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }
}
