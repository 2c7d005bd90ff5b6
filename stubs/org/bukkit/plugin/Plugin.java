// Stand-in of the Bukkit API (org.bukkit.plugin.Plugin): an interface, as bStats calls it.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    File getDataFolder();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();
}
