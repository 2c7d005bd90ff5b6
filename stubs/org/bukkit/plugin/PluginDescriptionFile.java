// Stand-in of the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(InputStream stream) {
        this.yml = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(yml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yml.get("main"));
    }

    /** The command names, each with its settings (usage, aliases). */
    public Map<String, Map<String, Object>> getCommands() {
        return section("commands");
    }

    /** The permission names, each with its settings (default). */
    public Map<String, Map<String, Object>> getPermissionSettings() {
        return section("permissions");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> section(String key) {
        return (Map<String, Map<String, Object>>) yml.getOrDefault(key, Map.of());
    }
}
