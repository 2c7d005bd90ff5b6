/*
 * Holds a fixed snapshot of one player's generator: the owner UUID, with the money and temperature
 * read when the snapshot was built.
 */
package me.rendavia;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NuclearGenerator {

    private final UUID uuid;
    private final long money;
    private final long temperature;
    public NuclearGenerator(UUID uuid , long money , long temperature){
        this.uuid = uuid;
        this.money = money;
        this.temperature = temperature;
    }

    public long getTemperature() {
        return temperature;
    }

    public long getMoney() {
        return money;
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * True only when temperature is above 1, so 0 and 1 both count as not running, and both tasks
     * skip such generators.
     */
    public boolean isonline(){
        if(temperature > 1){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Looks up the owner by UUID; Bukkit returns null when that player is not online.
     */
    public Player getPlayer(){
        return Bukkit.getPlayer(uuid);
    }
}
