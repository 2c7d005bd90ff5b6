/*
 * Handles the nucleargenerator command by switching on the first argument. The constructor caches
 * the plugin's message, database and config files along with its generator manager, utils and GUI
 * manager, and onCommand reads them on each call. Opening the panel needs ng.open; the
 * temperature, money, item, reload and clear subcommands need ng.admin; help has no permission
 * check. Admin subcommands find the target with Bukkit.getPlayer and then call the generator
 * manager or change the inventory directly. Replies are built from keys in the messages file and,
 * in most branches, prefixed with utils.prefix() and passed through colora.
 */
package me.rendavia.command;

import java.util.UUID;

import me.rendavia.NuclearGeneratorManager;
import me.rendavia.NuclearGeneratorsPlugin;
import me.rendavia.events.GuiManager;
import me.rendavia.storange.Config;
import me.rendavia.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/*  L'istanza della classe GenCommand si occuperà di gestire i vari comandi del plugin */

public class GenCommand implements CommandExecutor {
    private final NuclearGeneratorsPlugin plugin;
    private final Config messages;
    private final Config database;
    private final NuclearGeneratorManager gmanager;
    private final Utils utils;
    private final GuiManager genpanel;
    private final Config config;


    /**
     * Every plugin getter is read once here, so the plugin must already have built the manager,
     * utils and GUI manager when this command is created; if the plugin later swaps in new
     * objects, this command keeps the ones read at this point.
     */
    public GenCommand(NuclearGeneratorsPlugin nuclearGeneratorsPlugin) {
        this.plugin = nuclearGeneratorsPlugin;
        this.messages = plugin.getMessageYml();
        this.database = plugin.getDatabaseYml();
        this.gmanager = plugin.getNucleargeneratormanagerinstance();
        this.utils = plugin.getUtilsinstance();
        this.genpanel = plugin.getGuiManagerinstance();
        this.config = plugin.getConfigYml();

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other command name skips all handling and returns false.
        if (command.getName().equals("nucleargenerator")) {
            Player p = null;
            // Running the command with no arguments opens the panel only when the sender has
            // ng.open, the config flag use_ng_command_to_menu is true and the sender is a player.
            // Unlike the open subcommand, this path does not check the database setup flag.
            if (args.length == 0) {
                if (sender.hasPermission("ng.open")) {
                    if (config.getBoolean("use_ng_command_to_menu")) {
                        if (sender instanceof Player) {
                            genpanel.opengenpanel((Player) sender);
                        }else {
                            sender.sendMessage(messages.getString("no_player"));
                        }
                    } else {
                        sender.sendMessage(colora(utils.prefix() + messages.getString("incorrect_usage")));
                    }
                } else {
                    sender.sendMessage(colora(utils.prefix() + messages.getString("no_permission")));
                }
                return true;
            }
            // The subcommand is lowercased, so "Open" and "OPEN" both match. An unknown subcommand
            // matches no case and reaches the final return false.
            switch (args[0].toLowerCase()) {
                case "open":
                    if (sender.hasPermission("ng.open")) {
                        if (sender instanceof Player) {
                            UUID uuid = ((Player) sender).getPlayer().getUniqueId();
                            // The panel opens only when the database holds true at
                            // generators.<uuid>.setup for this player; otherwise they get
                            // generator_not_found_error.
                            if (database.asBukkitConfig().getBoolean("generators." + uuid + ".setup")) {
                                genpanel.opengenpanel((Player) sender);
                            } else {
                                sender.sendMessage(colora(messages.getString("generator_not_found_error")));
                            }
                        } else {
                            sender.sendMessage(colora(utils.prefix() + messages.getString("no_player")));
                        }
                    } else {
                        sender.sendMessage(colora(utils.prefix() + messages.getString("no_permission")));
                    }
                    return true;
                case "addtemperature":
                    if (sender.hasPermission("ng.admin")) {
                        // This case accepts three or more arguments and ignores any extras. The
                        // ArumentParser checks short-circuit, so Bukkit.getPlayer and
                        // Long.parseLong run only after both checks pass.
                        if (args.length >= 3 && ArumentParser.parsePlayerfromName(args[1]) && ArumentParser.parseLong(args[2])) {
                            p = Bukkit.getPlayer(args[1]);
                            long number = Long.parseLong(args[2]);
                            gmanager.addTemperature(p, number);
                        } else {
                            sender.sendMessage(colora(utils.prefix() + messages.getString("incorrect_usage")));
                        }
                    } else {
                        sender.sendMessage(colora(utils.prefix() + messages.getString("no_permission")));
                    }
                    return true;
                case "removetemperature":
                    if (sender.hasPermission("ng.admin")) {
                        // Here, and in the money, giveitem and clear cases, the argument count
                        // must match exactly; a fourth argument leads to incorrect_usage.
                        if (args.length == 3 && ArumentParser.parsePlayerfromName(args[1]) && ArumentParser.parseLong(args[2])) {
                            p = Bukkit.getPlayer(args[1]);
                            long number = Long.parseLong(args[2]);
                            gmanager.removetemperature(p,number);
                        } else {
                            sender.sendMessage(colora(utils.prefix() + messages.getString("incorrect_usage")));
                        }
                    } else {
                        sender.sendMessage(colora(utils.prefix() + messages.getString("no_permission")));
                    }
                    return true;
                case "addmoney":
                    if (sender.hasPermission("ng.admin")) {
                        if (args.length == 3 && ArumentParser.parsePlayerfromName(args[1]) && ArumentParser.parseLong(args[2])) {
                            p = Bukkit.getPlayer(args[1]);
                            long number = Long.parseLong(args[2]);
                            gmanager.addmoney(p, number);
                        } else {
                            sender.sendMessage(colora(utils.prefix() + messages.getString("incorrect_usage")));
                        }
                    } else {
                        sender.sendMessage(colora(utils.prefix() + messages.getString("no_permission")));
                    }
                    return true;
                case "removemoney":
                    if (sender.hasPermission("ng.admin")) {
                        if (args.length == 3 && ArumentParser.parsePlayerfromName(args[1]) && ArumentParser.parseLong(args[2])) {
                            p = Bukkit.getPlayer(args[1]);
                            long number = Long.parseLong(args[2]);
                            gmanager.removemoney(p,number);
                        } else {
                            sender.sendMessage(colora(utils.prefix() + messages.getString("incorrect_usage")));
                        }
                    } else {
                        sender.sendMessage(colora(utils.prefix() + messages.getString("no_permission")));
                    }
                    return true;
                case "giveitem":
                    if (sender.hasPermission("ng.admin")) {
                        if (args.length == 3 && ArumentParser.parsePlayerfromName(args[1]) && ArumentParser.parseLong(args[2])) {
                            p = Bukkit.getPlayer(args[1]);
                            // The check above parses the value as a long, but the stack size is
                            // parsed as an int.
                            int amount = Integer.parseInt(args[2]);
                            ItemStack item = utils.uranioitem();
                            // Each call to uranioitem supplies the stack, and its size is set to
                            // the requested amount before it is added to the inventory.
                            item.setAmount(amount);
                            p.getInventory().addItem(item);
                            // The message is colored before %type% is replaced, so the item name
                            // is colored on its own. For example, amount 16 and a name of
                            // "&aUranium" give "16x §aUranium".
                            p.sendMessage(colora(utils.prefix() + messages.getString("uranium_received")).replace("%type%" , amount + "x " +
                                    colora(config.getString("uranium_item.name"))));
                            sender.sendMessage(colora(utils.prefix() + messages.getString("uranium_given").replace("%player%" , p.getName())));
                        } else {
                            sender.sendMessage(colora(utils.prefix() + messages.getString("incorrect_usage")));
                        }
                    } else {
                        sender.sendMessage(colora(utils.prefix() + messages.getString("no_permission")));
                    }
                    return true;
                case "reload":
                    if (sender.hasPermission("ng.admin")) {
                        // Files are reloaded first, and a new task manager reads them, so the
                        // services restart against the fresh values. Nothing is sent back on success.
                        plugin.reloadfiles();
                        plugin.generatorsTaskinstance().reloadservices();
                    } else {
                        sender.sendMessage(colora(utils.prefix() + messages.getString("no_permission")));
                    }
                    return true;
                case "clear":
                    if (sender.hasPermission("ng.admin")) {
                        // Clear takes exactly two arguments and clears the generator by the
                        // target's UUID.
                        if (args.length == 2 && ArumentParser.parsePlayerfromName(args[1])) {
                            p = Bukkit.getPlayer(args[1]);
                            gmanager.cleargen(p.getUniqueId());
                        } else {
                            sender.sendMessage(colora(utils.prefix() + messages.getString("incorrect_usage")));
                        }
                    } else {
                        sender.sendMessage(colora(utils.prefix() + messages.getString("no_permission")));
                    }
                    return true;
                case "help":
                    // The version shown in the help header comes from the plugin description. The
                    // lines in between are the messages file's help list, each passed through
                    // colora.
                    String pv = plugin.getDescription().getVersion();
                    sender.sendMessage("§8§l§n___________________________________________");
                    sender.sendMessage("");
                    sender.sendMessage("§f§lRunning §2§lNuclear§a§lGenerators §r§7- V" + pv);
                    for (String  msg : messages.getStringList("help")) {
                        sender.sendMessage(colora(msg));
                    }
                    sender.sendMessage("§2Get support at: §a§nhttps://support.example");
                    sender.sendMessage("§8§l§n___________________________________________");
                    return true;
            }
        }
        // Also reached when a subcommand is unknown, so Bukkit treats the command as not handled.
        return false;
    }

    /**
     * Turns '&' color codes into Bukkit's section-sign codes; for example, "&aReady" becomes
     * "§aReady".
     */
    private String colora(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }
}
