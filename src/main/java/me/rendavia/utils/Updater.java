package me.rendavia.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import me.rendavia.NuclearGeneratorsPlugin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * The update check: the newest version is the first line read from config.yml's update_url. A
 * version other than plugin.yml's is logged, and told to admins who join afterwards.
 */
public class Updater implements Listener {
    private final NuclearGeneratorsPlugin plugin;
    private String newVersion;

    public Updater(NuclearGeneratorsPlugin plugin) {
        this.plugin = plugin;
    }

    /** A failed read is logged as a warning and changes nothing else. */
    public void check() {
        String current = plugin.getDescription().getVersion();
        try {
            URLConnection connection = new URL(plugin.getConfigYml().getString("update_url")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String latest = in.readLine().trim();
                if (!latest.equals(current)) {
                    newVersion = latest;
                    plugin.getLogger().info("A new version is available: " + latest + " (running " + current + ")");
                }
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Could not check for updates: " + e);
        }
    }

    @EventHandler
    public void onJoinNotifyUpdate(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (newVersion != null && p.hasPermission("ng.admin")) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getUtilsinstance().prefix()
                    + "&aA new version is available: &f" + newVersion));
        }
    }
}
