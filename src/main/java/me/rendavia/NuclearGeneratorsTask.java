/*
 * Runs two repeating sync tasks over online players: one adds money worked out from the config
 * formula, the other removes temperature. Both read each player's generator from the database
 * through getGenFromUUID and act only when isonline is true, that is when temperature is above 1.
 * Intervals, amounts and the optional temperature-based modifiers come from Fields2, while the
 * formula comes from the main config.
 */
package me.rendavia;

import java.util.UUID;

import me.rendavia.storange.Config;
import me.rendavia.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class NuclearGeneratorsTask {
    private final NuclearGeneratorsPlugin plugin;
    private final Config config;
    public NuclearGeneratorManager generatormanager;
    private final Fields2 fields2;
    private final Utils utils;


    public NuclearGeneratorsTask(NuclearGeneratorsPlugin plugin,Fields2 fields2){
        this.plugin = plugin;
        this.config = plugin.getConfigYml();
        this.generatormanager = plugin.getNucleargeneratormanagerinstance();
        this.fields2 = fields2;
        this.utils = plugin.getUtilsinstance();
    }

    /**
     * The first run comes after 60 ticks, then one every 20 × tempo ticks, which is every tempo
     * seconds at the normal 20 ticks per second; tempo 5 gives 100 ticks.
     */
    public void addmoneytask(int tempo){
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            for (Player p : Bukkit.getOnlinePlayers()){
                NuclearGenerator gen = generatormanager.getGenFromUUID(p.getUniqueId());
                if(gen.isonline()){
                    long money = money_formula(p.getUniqueId());
                    UUID uuid = gen.getUuid();
                    generatormanager.addmoney(p,money);
                    if(config.getBoolean("debug")){
                        System.out.println("added " + money + " to generator " + uuid);
                    }
                    // The bonus check uses the stored temperature held in gen. With
                    // money_condition 80 and temperature 90, money_modifier is added on top of the
                    // formula money.
                    if(fields2.money_modifier_enabled){
                        if(gen.getTemperature() >= fields2.money_condition){
                            generatormanager.addmoney(p,fields2.money_modifier);
                        }
                    }
                }
            }

        } , 60L , 20L * tempo);
    }

    public void removetemperaturetask(int tempo){
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            for(Player p : Bukkit.getOnlinePlayers()){
                NuclearGenerator gen = generatormanager.getGenFromUUID(p.getUniqueId());
                // gen is read once, so the modifier check sees the temperature from before the
                // first removal. At 100, with removetemperature 10, condition 95 and modifier 5,
                // the check 100 ≥ 95 holds and the stored value ends at 85.
                if(gen.isonline()){
                    generatormanager.removetemperature(p,fields2.removetemperature);
                    if(fields2.temperature_modifier_enable) {
                        if(gen.getTemperature() >= fields2.temperature_condition){
                            generatormanager.removetemperature(p,fields2.temperature_modifier);
                        }
                    }
                }
            }
        } , 60L , 20L * tempo);
    }

    /**
     * Puts the stored temperature in place of %temperature% in the configured value, parses the
     * result as a whole number, then applies the operator with secondvalue. For example, value
     * "%temperature%", temperature 40, operator "p" and secondvalue 2 give 80. With "d", value 7
     * and secondvalue 2 the result is 3, because long division truncates.
     */
    private long money_formula(UUID uuid){
        String valuebef = config.getString("money_formula.value");
        long temp = generatormanager.getGenFromUUID(uuid).getTemperature();
        String valueformatted = valuebef.replace("%temperature%" , String.valueOf(temp));
        long value = Long.parseLong(valueformatted);
        String operator = config.getString("money_formula.operator");
        long secondvalue = config.getLong("money_formula.secondvalue");
        // operator: s = add, m = subtract, p = multiply, d = divide
        StringBuilder b = new StringBuilder();
        if(operator.equals("s")){
            b.append(value + secondvalue);
        }
        if(operator.equals("m")){
            b.append(value - secondvalue);
        }
        if(operator.equals("p")){
            b.append(value * secondvalue);
        }
        if(operator.equals("d")){
            b.append(value / secondvalue);
        }


        return Long.parseLong(b.toString());
    }

    /**
     * Uses the intervals already held in fields2.
     */
    public void loadservices(){
        Bukkit.getConsoleSender().sendMessage("§2§lN§A§LG §7Successiful loaded tasks!");
        addmoneytask(fields2.moneytask);
        removetemperaturetask(fields2.temperaturetask);
    }


    /**
     * Cancels the plugin's tasks and schedules them once again, with or without players online.
     * Online admins are told.
     */
    public void reloadservices(){
        // cancelTasks stops every task this plugin has scheduled, not just the two set up below.
        plugin.getServer().getScheduler().cancelTasks(plugin);
        for(Player p : Bukkit.getOnlinePlayers()) {
            if(p.hasPermission("ng.admin") || p.isOp()) {
                p.sendMessage(colora(utils.prefix() + "§aLoading services..."));
                p.sendMessage(colora(utils.prefix() + "§aCompleted"));
            }
        }
        // These are rescheduled with the fields2 captured at construction, so interval changes
        // from a config reload only take effect through a new NuclearGeneratorsTask.
        addmoneytask(fields2.moneytask);
        removetemperaturetask(fields2.temperaturetask);
    }

    private String colora(String str){
        return ChatColor.translateAlternateColorCodes('&',str);
    }
}
