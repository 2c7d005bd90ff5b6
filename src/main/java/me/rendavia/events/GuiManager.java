/*
 * Builds the generator panel inventory from the layout values in Fields and handles clicks inside
 * it. opengenpanel places three items: a panel item, a refresh item, and an info item whose lore
 * shows the player's status, temperature, risk label and money. The click listener finds the panel
 * by its title and size, then tells the items apart by material and colored display name. A click
 * on the panel item feeds all uranium into the generator, the refresh item redraws the panel, and
 * the info item pays out stored money through a configured console command. Generator data comes
 * from NuclearGeneratorManager, looked up by UUID.
 */
package me.rendavia.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.rendavia.Fields;
import me.rendavia.NuclearGenerator;
import me.rendavia.NuclearGeneratorManager;
import me.rendavia.NuclearGeneratorsPlugin;
import me.rendavia.storange.Config;
import me.rendavia.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/* L'istanza della classe GuiManager si occuperà di gestire tutta la parte relativa alle GUI generatore */

public class GuiManager implements Listener {
    private final NuclearGeneratorsPlugin plugin;
    private final Config config;
    private final NuclearGeneratorManager generatormanager;
    private final Fields fields;

    private final Utils utils;

    public GuiManager(NuclearGeneratorsPlugin plugin, Fields fields) {
        this.plugin = plugin;
        this.config = plugin.getConfigYml();
        this.fields = fields;
        this.generatormanager = plugin.getNucleargeneratormanagerinstance();
        this.utils = plugin.getUtilsinstance();
    }


    /* Nel metodo sottostante vado a ritornare la configurazione in formato stringa */
    private String risk_modifier_prefix(String modifier) {
        return this.config.getString("risk_modifier." + modifier +".prefix");
    }

    /* Nel metodo sottostante vado a ritornare la configurazione in formato long */
    private long risk_modifier_temp(String modifier) {
        return this.config.getLong("risk_modifier." + modifier + ".temp");
    }

    /**
     * Picks the risk label by comparing the temperature with the configured thresholds. Each
     * threshold is the lower bound of its band, and the band runs up to the next threshold. For
     * example, with normal 100 and high 200, a temperature of 150 picks the normal prefix. A
     * negative temperature matches no band, so the result is an empty string.
     */
    private String getrisk_prefix(UUID uuid) {
        StringBuilder risk_prefix = new StringBuilder();
        NuclearGenerator gen = this.generatormanager.getGenFromUUID(uuid);
        long temp = gen.getTemperature();
        if (temp >= 0 && temp < risk_modifier_temp("normal")) {
            // Clears the builder before each append, so if the configured thresholds overlap, the
            // last matching band wins rather than labels being joined.
            risk_prefix.delete(0 ,500);
            risk_prefix.append(risk_modifier_prefix("low"));
        }

        if (temp >= risk_modifier_temp("normal") && temp < risk_modifier_temp("high")) {
            risk_prefix.delete(0 , 500);
            risk_prefix.append(risk_modifier_prefix("normal"));
        }

        if ((temp >= risk_modifier_temp("high")) && (temp < risk_modifier_temp("critical"))) {
            risk_prefix.delete(0 , 500);
            risk_prefix.append(risk_modifier_prefix("high"));
        }

        if ((temp >= risk_modifier_temp("critical")) && (temp < risk_modifier_temp("extreme"))) {
            risk_prefix.delete(0 , 500);
            risk_prefix.append(risk_modifier_prefix("critical"));
        }

        // The extreme band has no upper bound.
        if ((temp >= risk_modifier_temp("extreme"))) {
            risk_prefix.delete(0 , 500);
            risk_prefix.append(risk_modifier_prefix("extreme"));
        }
        return colora(risk_prefix.toString());
    }
    public ItemStack createitem(Material material, int amount, int data, List<String> lore,
                                String name)
    {
        // The data value is cast to short for the ItemStack data argument; values outside the
        // short range wrap.
        ItemStack i = new ItemStack(material, amount, (short) data);
        ItemMeta meta = i.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        i.setItemMeta(meta);
        return i;
    }

    public void opengenpanel(Player p) {
        // A new inventory is created on every call, including refreshes. Its title and size are
        // the same values onClickGenPanel checks to recognise the panel, so the two places must
        // stay in step.
        Inventory inv = Bukkit.createInventory(null, this.fields.genpanelsize , colora(this.fields.genpaneltitle));
        // Material.valueOf throws IllegalArgumentException if the configured material is not an
        // exact Material constant name.
        inv.setItem(this.fields.genpanelslot , createitem(Material.valueOf(this.fields.genpanelmaterial) ,
                1, this.fields.genpaneldata, this.fields.genpanellist , colora(this.fields.genpaneldisplayname)) );
        inv.setItem(this.fields.guiupdateslot , createitem(Material.valueOf(fields.guiupdatematerial) ,
                1 , 0 , fields.guiupdatelist , this.fields.colora(this.fields.guiupdatedisplayname)));
        inv.setItem(this.fields.genpanelinfoslot, createitem(Material.valueOf(this.fields.genpanelinfomaterial) , 1 , this.fields.genpanelinfodata ,
                convertiinfogeneratorplaceholders(p, this.fields.genpanelinfolist) , colora(this.fields.genpanelinfodisplayname)));
        p.openInventory(inv);
    }

    public List<String> convertiinfogeneratorplaceholders(Player p , List<String> lore) {
        List<String> convert = new ArrayList<>();
        // The generator is looked up once and reused for every lore line. The result keeps the
        // input order, one output line per input line.
        NuclearGenerator gen = this.generatormanager.getGenFromUUID(p.getUniqueId());
        for (String s : lore) {
            // replaceAll treats the placeholder as a regex. The '%' signs are literal in a regex,
            // so each occurrence is replaced.
            String convertita = s.replaceAll("%status%" , this.generatormanager.getGenStatus(p))
                    .replaceAll("%temperature%" , String.valueOf(gen.getTemperature()))
                    .replaceAll("%risk%" , getrisk_prefix(gen.getUuid()))
                    .replaceAll("%money%", String.valueOf(gen.getMoney()));
            convert.add(convertita);
        }
        return convert;
    }

    private String colora(String str) {
        return ChatColor.translateAlternateColorCodes('&',str);
    }

    private List<String> coloralista(List<String> list) {
        List<String> colorate = new ArrayList<>();
        for (String s : list) {
            String colorato = colora(s);
            colorate.add(colorato);
        }
        return colorate;
    }

    @EventHandler
    public void onClickGenPanel (InventoryClickEvent e) {
        Inventory inv = e.getInventory();
        // The generator is fetched before any checks; the info-item branch later reads its money
        // from this object.
        Player p = (Player) e.getWhoClicked();
        NuclearGenerator gen = this.generatormanager.getGenFromUUID(p.getUniqueId());
        // Clicks on empty slots are ignored.
        if (e.getCurrentItem() == null) {
            return;
        }
        if (e.getView().getTitle().equals(colora(this.fields.genpaneltitle))&& inv.getSize() == fields.genpanelsize) {
            // Cancelling the event keeps items from being taken out of or placed into the panel.
            e.setCancelled(true);
            if (e.getCurrentItem().getType().equals(Material.valueOf(this.fields.genpanelmaterial)) &&
                    e.getCurrentItem().getItemMeta().getDisplayName().equals(colora(this.fields.genpaneldisplayname)))
            {
                ItemStack uranium = this.utils.uranioitem();
                // containsAtLeast compares by similarity, so uranium in a stack of any size counts.
                if (!p.getInventory().containsAtLeast(uranium, 1)) {
                    return;
                }
                // Iterates a snapshot of the inventory contents. Each stack similar to uranium
                // adds its per-item temperature times the stack size and is then removed. For
                // example, 5 per item with stacks of 10 and 3 adds 50 and then 15.
                Arrays.asList(p.getInventory().getContents()).forEach(item -> {
                    if (uranium.isSimilar(item)) {
                        this.generatormanager.addTemperature(p, this.config.getLong("uranium_item.temperature") * item.getAmount());
                        p.getInventory().removeItem(item);
                    }
                });
                // The explosion check runs once, after all uranium is added, and uses a fresh
                // lookup of the temperature.
                if (this.config.getBoolean("generators_settings.enable_temperature_to_explode") && this.generatormanager.getGenFromUUID(p.getUniqueId()).getTemperature() > this.config.getLong("generators_settings.temperature_to_explode")) {
                    this.generatormanager.explodegen(p.getPlayer());
                }
            }
            // These checks are separate ifs, not else-ifs, so if two items share a material and a
            // name, one click triggers both actions.
            if (e.getCurrentItem().getType().equals(Material.valueOf(this.fields.guiupdatematerial)) &&
                    e.getCurrentItem().getItemMeta().getDisplayName().equals(colora(this.fields.guiupdatedisplayname)))
            {
                opengenpanel(p);
            }
            if (e.getCurrentItem().getType().equals(Material.valueOf(this.fields.genpanelinfomaterial)) &&
                    e.getCurrentItem().getItemMeta().getDisplayName().equals(colora(this.fields.genpanelinfodisplayname)))
            {
                // The configured console command gets the player's name and the generator's
                // current money substituted in. Money is cleared only after dispatch, and the
                // panel is then reopened so the info lore shows the new value.
                String str = config.getString("commands.give_money_command");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender() , str.replace("%player%", p.getPlayer().getName()).replace("%money%",
                        String.valueOf(gen.getMoney())));
                this.generatormanager.clearmoney(p.getUniqueId());
                opengenpanel(p);
            }
        }
    }
}
