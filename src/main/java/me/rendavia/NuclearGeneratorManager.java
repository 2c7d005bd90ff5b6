/*
 * Stores each player's generator under generators.<uuid> in the database Config, with money,
 * temperature and setup keys, and keeps a list of NuclearGenerator snapshots of it. Most setters
 * write the new value and then call reloadgenerator, which drops the player's snapshot, reads a
 * fresh one and saves, so the list follows the file. addmoney and addTemperature only set the
 * value in memory. getGenFromUUID reads straight from the database and does not use the list.
 */
package me.rendavia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.rendavia.storange.Config;
import me.rendavia.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class NuclearGeneratorManager {
    /**
     * LoadGenerator appends without a duplicate check; reloadgenerator unloads first so each UUID
     * keeps a single entry.
     */
    public List<NuclearGenerator> loadedgenerators = new ArrayList<>();
    private final Config database;
    private final Config messages;
    private final Config config;
    private final Utils utils;

    public NuclearGeneratorManager(NuclearGeneratorsPlugin plugin){
        this.database = plugin.getDatabaseYml();
        this.messages = plugin.getMessageYml();
        this.config = plugin.getConfigYml();
        this.utils = plugin.getUtilsinstance();
    }

    public List<NuclearGenerator> getLoadedGenerators(){
        return loadedgenerators;
    }


    /**
     * Builds a fresh snapshot from the database on every call, independent of the loaded list.
     */
    public NuclearGenerator getGenFromUUID(UUID uuid){
        return new NuclearGenerator(uuid , database.getLong("generators." + uuid + ".money"), database.getLong("generators."+uuid+".temperature"));
    }

    public List<NuclearGenerator> getLoadedgenerators(){
        return loadedgenerators;
    }

    public void LoadGenerator(UUID uuid){
        NuclearGenerator generator = new NuclearGenerator(uuid, database.getLong("generators."+uuid+".money"),
                database.getLong("generators."+uuid+".temperature"));
        loadedgenerators.add(generator);
    }

    /**
     * Removes every snapshot with this UUID, so duplicates left by repeated LoadGenerator calls go
     * as well.
     */
    public void UnloadGenerator(UUID uuid){
        loadedgenerators.removeIf(generator -> generator.getUuid().equals(uuid));
    }


    /**
     * Starts a generator at money 0 and temperature 0 with setup true, saves, then reloads so the
     * list holds the new snapshot.
     */
    public void createdefaultgenerator(UUID uuid){
        final String path = String.format("generators.%s.", uuid);
        database.asBukkitConfig().set(path + "money", 0);
        database.asBukkitConfig().set(path + "temperature", 0);
        database.asBukkitConfig().set(path +"setup", true );
        database.save();
        reloadgenerator(uuid);
    }
    

    /**
     * Status here depends on stored money, shown as online when money is at least 1.
     * NuclearGenerator.isonline looks at temperature instead.
     */
    public String getGenStatus(Player p){
        StringBuilder b = new StringBuilder();
        if(database.getLong("generators." + p.getUniqueId() + ".money") >= 1){
            b.append(colora(messages.getString("status.online")));
        }else{
            b.append(colora(messages.getString("status.offline")));
        }
        return b.toString();

    }

    private String colora(String str){
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    public void setTemperature(Player p , long temperature){
        final String path = String.format("generators.%s.", p.getUniqueId());
        database.asBukkitConfig().set(path+ "temperature" , temperature);
        database.save();
        reloadgenerator(p.getUniqueId());
    }


    public void setMoney(Player p , long money){
        final String path = String.format("generators.%s.", p.getUniqueId());
        database.asBukkitConfig().set(path+"money", money);
        database.save();
        reloadgenerator(p.getUniqueId());
    }


    public void clearmoney(UUID uuid){
        final String path = String.format("generators.%s.", uuid);
        database.asBukkitConfig().set(path + "money" , 0);
        database.save();
        reloadgenerator(uuid);
        if(config.getBoolean("debug")){
            System.out.println("Cleared Money for " +uuid);
        }
    }

    /**
     * Unloading before loading keeps one entry per UUID, and the trailing save writes the database
     * file even when the caller has already saved.
     */
    public void reloadgenerator(UUID uuid){
        UnloadGenerator(uuid);
        LoadGenerator(uuid);
        if(config.getBoolean("debug")){
            System.out.println("Reloaded gen for " + uuid);
        }
        database.save();
    }

    /**
     * Adds to the stored money, e.g. 50 plus 10 sets 60, but only in memory. Nothing here saves
     * the file or refreshes the snapshot, so the change reaches disk on a later save, such as the
     * one in reloadgenerator or onDisable.
     */
    public void addmoney(Player p, long money){
        final String path = String.format("generators.%s.", p.getUniqueId());
        long before = database.getLong("generators." + p.getUniqueId() + ".money");
        long total = before + money;
        database.asBukkitConfig().set(path + "money", total);
        if(config.getBoolean("debug")){
            System.out.println("added money for " + p.getName());
        }
    }

    /**
     * Subtracts with no floor, so 5 minus 8 stores -3; reloadgenerator then refreshes the snapshot
     * and saves.
     */
    public void removemoney(Player p , long money){
        final String path = String.format("generators.%s.", p.getUniqueId());
        long before = database.getLong("generators." + p.getUniqueId() +".money" );
        long total = before - money;
        database.asBukkitConfig().set(path + "money", total);
        reloadgenerator(p.getUniqueId());

    }

    /**
     * Subtracts and floors at zero: with 5 stored, removing 8 gives -3, so 0 is stored instead.
     * reloadgenerator then refreshes the snapshot and saves.
     */
    public void removetemperature(Player p , long temperature){
        final String path = String.format("generators.%s.", p.getUniqueId());
        long before = database.getLong("generators." + p.getUniqueId() + ".temperature");
        long total = before - temperature;
        if(total < 0){
            database.asBukkitConfig().set(path+ "temperature", 0);
        }else {
            database.asBukkitConfig().set(path + "temperature" , total);
        }
        reloadgenerator(p.getUniqueId());
    }

    /**
     * Like addmoney, sets the new total in memory without saving or reloading.
     */
    public void addTemperature(Player p , long temperature){
        final String path = String.format("generators.%s.", p.getUniqueId());
        long before = database.getLong("generators."+p.getUniqueId()+".temperature");
        long total = before + temperature;
        database.asBukkitConfig().set(path+ "temperature" , total);
        if(config.getBoolean("debug")){
            System.out.println("added temperature for " + p.getName());
        }
    }

    /**
     * Resets money and temperature to 0 and sets setup to the number 0. It then messages the
     * player found by UUID, saves, and unloads the snapshot without loading a new one.
     */
    public void cleargen(UUID uuid) {
        final String path = String.format("generators.%s.", uuid);
        database.asBukkitConfig().set(path + "money", 0);
        database.asBukkitConfig().set(path + "temperature", 0);
        database.asBukkitConfig().set(path + "setup", 0);
        Player p = Bukkit.getPlayer(uuid);
        p.sendMessage(colora(messages.getString("generator_reset")));
        database.save();
        UnloadGenerator(uuid);
        if(config.getBoolean("debug")){
            System.out.println("Cleared gen for " + uuid);
        }
    }

    /**
     * Does the same reset as cleargen but takes the player directly and puts utils.prefix() before
     * the explode message; the message is sent before the save.
     */
    public void explodegen(Player p){
        UUID uuid = p.getUniqueId();
        final String path = String.format("generators.%s.", uuid);
        database.asBukkitConfig().set(path + "money",0);
        database.asBukkitConfig().set(path + "temperature" , 0);
        database.asBukkitConfig().set(path + "setup" , 0);
        UnloadGenerator(uuid);
        p.sendMessage(colora(utils.prefix() + messages.getString("generator_explode")));
        database.save();
    }

}
