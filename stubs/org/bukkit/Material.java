package org.bukkit;

/**
 * Stand-in for the Bukkit API's Material: only the materials the plug-in's code and its shipped
 * config files name.
 */
public enum Material {
    CHEST,
    BREAD,
    STONE_SWORD,
    IRON_SWORD,
    IRON_CHESTPLATE,
    DIAMOND_SWORD,
    DIAMOND_CHESTPLATE,
    GRAY_STAINED_GLASS_PANE,
    GREEN_STAINED_GLASS_PANE,
    LIME_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE
}
