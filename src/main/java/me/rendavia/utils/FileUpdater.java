/*
 * Compares the version number in the loaded message file with the version the plugin reports, and
 * when the two differ, schedules a console warning that repeats.
 */
package me.rendavia.utils;

import me.rendavia.NuclearGeneratorsPlugin;
import me.rendavia.storange.Config;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class FileUpdater {

    private final NuclearGeneratorsPlugin plugin;
    private final Config message;

    public FileUpdater(NuclearGeneratorsPlugin plugin) {
        this.plugin = plugin;
        this.message = plugin.getMessageYml();
    }

    public void checkMessages() {
        double messageversion = message.getDouble("version");
        double versioneattuale = plugin.getMessagesYmlVersion();

            // The two doubles must match exactly. On any mismatch, the warning starts after 40
            // server ticks and then fires every 40 ticks. The returned task is not kept, so
            // nothing here stops the repetition.
            if (versioneattuale != messageversion) {
                new BukkitRunnable() {

                    @Override
                    public void run() {
                        Bukkit.getLogger().severe("NG » Your message.yml is no longer supported!");
                        Bukkit.getLogger().severe("NG » I suggest you to regenerate it!");
                        Bukkit.getLogger().severe("NG » If problem persist contact discord support");
                    }
                }.runTaskTimer(plugin,40L,40L);
            }
    }
}
