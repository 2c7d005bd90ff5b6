// Stand-in of the Bukkit API (org.bukkit.configuration.file.YamlConfigurationOptions).
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final YamlConfiguration configuration;

    YamlConfigurationOptions(YamlConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The comment written at the top of the saved file. */
    public YamlConfigurationOptions header(String header) {
        configuration.header = header;
        return this;
    }

    /** When true, the defaults not set yet are copied into the configuration. */
    public YamlConfigurationOptions copyDefaults(boolean copy) {
        if (copy) {
            configuration.defaults.forEach((path, value) -> {
                if (!configuration.isSet(path)) {
                    configuration.set(path, value);
                }
            });
        }
        return this;
    }
}
