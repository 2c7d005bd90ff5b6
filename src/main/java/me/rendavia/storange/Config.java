package me.rendavia.storange;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file of the data folder, "<name>.yml". A missing file is first copied from the bundled
 * one of the same name.
 */
public class Config {
    private final JavaPlugin plugin;
    private final File file;
    private YamlConfiguration yaml;

    public Config(JavaPlugin plugin, String name) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), name + ".yml");
        if (!file.exists()) {
            plugin.saveResource(name + ".yml", false);
        }
        reload();
    }

    public FileConfiguration asBukkitConfig() {
        return yaml;
    }

    public String getString(String path) {
        return yaml.getString(path);
    }

    public int getInt(String path) {
        return yaml.getInt(path);
    }

    public long getLong(String path) {
        return yaml.getLong(path);
    }

    public double getDouble(String path) {
        return yaml.getDouble(path);
    }

    public boolean getBoolean(String path) {
        return yaml.getBoolean(path);
    }

    public List<String> getStringList(String path) {
        return yaml.getStringList(path);
    }

    public void save() {
        try {
            yaml.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + file, e);
        }
    }

    /** Reads the file again; values set since the last save are dropped. */
    public void reload() {
        yaml = YamlConfiguration.loadConfiguration(file);
    }
}
