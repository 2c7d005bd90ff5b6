/*
 * Reads the generator GUI settings from the given Config once, when the object is built, into
 * public final fields. These cover the panel title, size and filler, the slot, material, data,
 * display name and lore for the pickup, update and info items, and a temperature amount. Each path
 * is built by adding a key to one of the three gui.gengui prefixes. Text values pass through
 * colora or coloralista so '&' codes become colors. Because every field is final, later edits or
 * reloads of the file only reach Fields objects built afterwards.
 */
package me.rendavia;

import java.util.ArrayList;
import java.util.List;

import me.rendavia.storange.Config;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Fields {

    /**
     * Key prefixes: each setting below is read from a prefix plus a suffix, e.g. pickup_item +
     * ".slot" gives gui.gengui.pickup_item.slot.
     */
    public final  String pickup_item = "gui.gengui.pickup_item";
    public final String gen_gui = "gui.gengui";
    public final String gen_update = "gui.gengui.gui_update";
    public final String generator_info = "gui.gengui.generator_info";
    public final String genpaneltitle;
    public final int genpanelsize;
    public final int fillerdata;
    public final String filler;
    public final int genpanelslot;
    public final String genpanelmaterial;
    public final int genpaneldata;
    public final List<String> genpanellist;
    public final String genpaneldisplayname;
    public final int guiupdateslot;
    public final String guiupdatematerial;
    public final String guiupdatedisplayname;
    public final boolean guiupdateshow;
    public final List<String> guiupdatelist;
    public final int genpanelinfoslot;
    public final String genpanelinfomaterial;
    public final int genpanelinfodata;
    public final List<String> genpanelinfolist;
    public final String genpanelinfodisplayname;
    public final long temperature_to_add;



    /**
     * Everything is read in one pass from the Bukkit view of the Config. Missing numeric or
     * boolean keys give Bukkit's defaults of 0 or false.
     */
    public Fields(Config config) {
        FileConfiguration genmessages = config.asBukkitConfig();
        genpaneltitle = colora(genmessages.getString(gen_gui + ".guiname"));
        genpanelsize = genmessages.getInt(gen_gui + ".size");
        fillerdata = genmessages.getInt(gen_gui + ".fillerdata");
        filler = colora(genmessages.getString(gen_gui + ".filler"));
        genpanelslot = genmessages.getInt(pickup_item+ ".slot");
        genpanelmaterial = genmessages.getString(pickup_item + ".material");
        genpaneldata = genmessages.getInt(pickup_item+ ".data");
        // Lore lists, the title, the filler and the pickup and info display names get their color
        // codes translated. Material names, slots and data values are read as stored.
        genpanellist = coloralista(genmessages.getStringList(pickup_item + ".lore"));
        genpaneldisplayname =colora(genmessages.getString(pickup_item + ".displayname"));
        guiupdateslot = genmessages.getInt(gen_update+ ".slot");
        guiupdatematerial = genmessages.getString(gen_update+ ".material");
        guiupdatedisplayname = genmessages.getString(gen_update+ ".displayname");
        guiupdateshow = genmessages.getBoolean(gen_update+ ".show");
        guiupdatelist = coloralista(genmessages.getStringList(gen_update + ".lore"));
        genpanelinfoslot = genmessages.getInt(generator_info + ".slot");
        genpanelinfomaterial = genmessages.getString(generator_info + ".material");
        genpanelinfodata = genmessages.getInt(generator_info+ ".data");
        genpanelinfolist = coloralista(genmessages.getStringList(generator_info + ".lore"));
        genpanelinfodisplayname = colora(genmessages.getString(generator_info + ".displayname"));
        // Read through the Config wrapper rather than the Bukkit view, from whichever file was
        // passed in; onEnable passes the messages file.
        temperature_to_add = config.getLong("uranium_item.temperature");
    }

    /**
     * Turns '&' followed by a color or format code into Minecraft's section-sign form, so "&aHi"
     * becomes a green "Hi".
     */
    public String colora(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * Builds a new list with each line colored and kept in order, leaving the input list as it is;
     * an empty list gives an empty list.
     */
    public List<String> coloralista(List<String> list){
        List<String> colorate = new ArrayList<>();
        for (String s : list){
            String colorato = colora(s);
            colorate.add(colorato);

        }
        return colorate;
    }


}
