/*
 * Reads the timing, temperature and money tuning values from the main config once, into public
 * final fields that NuclearGeneratorsTask uses for its two repeating tasks.
 */
package me.rendavia;

import me.rendavia.storange.Config;

import org.bukkit.configuration.file.FileConfiguration;

public class Fields2 {
    public final int temperaturetask;
    public final int moneytask;
    public final long removetemperature;
    public final long temperature_condition;
    public final long temperature_modifier;
    public final boolean temperature_modifier_enable;
    public final boolean money_modifier_enabled;
    public final long money_condition;
    public final long money_modifier;

    /**
     * The two task values become the repeat intervals, in seconds, for the money and temperature
     * tasks. Each condition and modifier pair is applied only when its use_temperature_modifier
     * flag is true. Missing keys read as 0 or false.
     */
    public Fields2(Config c){
        FileConfiguration config = c.asBukkitConfig();
        temperaturetask = config.getInt("task.generators_remove_temperature");
        moneytask = config.getInt("task.generators_add_money");
        removetemperature = config.getLong("temperature.removed_temperature");
        temperature_condition = config.getLong("temperature.condition");
        temperature_modifier = config.getLong("temperature.modifier");
        temperature_modifier_enable = config.getBoolean("temperature.use_temperature_modifier");
        money_modifier_enabled = config.getBoolean("money.use_temperature_modifier");
        money_condition = config.getLong("money.condition");
        money_modifier = config.getLong("money.modifier");

    }
}
