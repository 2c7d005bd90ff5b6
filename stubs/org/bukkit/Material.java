// Stand-in of the Bukkit API (org.bukkit.Material): the materials that the shipped files name.
package org.bukkit;

public enum Material {
    CLOCK, EMERALD, FURNACE, GLASS_PANE, PAPER
}
