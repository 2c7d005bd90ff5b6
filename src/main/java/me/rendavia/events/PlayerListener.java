/*
 * Keeps a generator loaded for each online player. On join it loads the stored generator, or first
 * creates a default one when the database setup flag for that UUID is not true. On quit it unloads
 * the generator again.
 */
package me.rendavia.events;

import me.rendavia.NuclearGeneratorManager;
import me.rendavia.NuclearGeneratorsPlugin;
import me.rendavia.storange.Config;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/* L'istanza della classe PlayerListener si occuperà di gestire vari eventi che riguardano il player*/

public class PlayerListener implements Listener {

    private final Config database;
    private final NuclearGeneratorManager gmanager;

    public PlayerListener(NuclearGeneratorsPlugin plugin) {
        this.database = plugin.getDatabaseYml();
        this.gmanager = plugin.getNucleargeneratormanagerinstance();
    }

    @EventHandler
    public void onJoinCheckGenPlayer(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (this.database.getBoolean("generators."+ p.getUniqueId() + ".setup")) {
            this.gmanager.LoadGenerator(p.getUniqueId());
        } else {
            // The default generator is created first and then loaded, so both join paths end in
            // the same LoadGenerator call.
            this.gmanager.createdefaultgenerator(p.getUniqueId());
            this.gmanager.LoadGenerator(p.getUniqueId());
        }
    }

    @EventHandler
    public void onQuitUnloadGenPlayer(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Unloads by UUID on every quit, whether or not the player's generator was created during
        // this session.
        this.gmanager.UnloadGenerator(p.getUniqueId());
    }
}
