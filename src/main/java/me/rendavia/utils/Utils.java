/*
 * Builds chat text and items from the plugin's config and message files. Colour codes written with
 * '&' are translated, and the uranium item is assembled from material, data value, name and lore
 * keys.
 */
package me.rendavia.utils;

import java.util.ArrayList;
import java.util.List;

import me.rendavia.NuclearGeneratorsPlugin;
import me.rendavia.storange.Config;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {

    private final Config config;
    private final Config message;

    public Utils(NuclearGeneratorsPlugin plugin) {
        this.config = plugin.getConfigYml();
        this.message = plugin.getMessageYml();
    }

    public String prefix() {
        return message.asBukkitConfig().getString("prefix");
    }

    /**
     * Replaces '&' followed by a valid colour or format character with Bukkit's colour code, so
     * "&aHi" becomes a green "Hi".
     */
    private String colora(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public ItemStack uranioitem() {
        // Material.valueOf needs the exact enum constant name and throws IllegalArgumentException
        // on any other text.
        Material material = Material.valueOf(config.getString("uranium_item.material"));
        int data = config.getInt("uranium_item.data");
        String name = config.getString("uranium_item.name");
        // The int is narrowed to short for the data value, so numbers outside the short range
        // wrap.
        ItemStack item = new ItemStack(material, 1 , (short) data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(colora(name));
        List<String> lore = coloralista(config.getStringList("uranium_item.lore"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Returns a new list in the same order, leaving the input untouched. An empty input gives an
     * empty list.
     */
    public List<String> coloralista(List<String> list) {
        List<String> lore = new ArrayList<>();
        for (String s : list) {
            String colored = colora(s);
            lore.add(colored);
        }
        return lore;
    }

}
