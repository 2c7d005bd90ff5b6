package me.rendavia.command;

import org.bukkit.Bukkit;

/** Checks on command arguments, before GenCommand converts them. */
public class ArumentParser {

    /** True only when Bukkit.getPlayer finds an online player by that name. */
    public static boolean parsePlayerfromName(String name) {
        return Bukkit.getPlayer(name) != null;
    }

    /** True only when the text parses as a long. */
    public static boolean parseLong(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
