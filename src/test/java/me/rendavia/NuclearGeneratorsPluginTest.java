/*
 * Drives the plug-in through the test Server. Each test builds a fresh server in a temporary
 * folder, which loads and enables the plug-in from plugin.yml; the test then joins players, runs
 * console or player commands, clicks panel slots and advances ticks. Results are read three ways:
 * from the lines the server printed (told), from the live database (stored) and from database.yml
 * read back from disk (onDisk). Start may be called twice in one test. Each call replaces server
 * and plugin, so told then sees only the newer server's output.
 */
package me.rendavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the stand-in server, the plug-in joined by its own onEnable. */
class NuclearGeneratorsPluginTest {
    /**
     * A new folder for each test, used as the server root, so the plug-in's files land under
     * dir/plugins.
     */
    @TempDir
    Path dir;
    Server server;
    NuclearGeneratorsPlugin plugin;

    /** Starts with the bundled config.yml, its update_url pointed at dir/version.txt. */
    void start() throws Exception {
        // The update URL becomes a file URI of dir/version.txt. No test has written that file yet,
        // so the first update check of a start fails.
        bundled("config.yml", "https://support.example/nucleargenerators/version.txt",
                dir.resolve("version.txt").toUri().toString());
        server = new Server(dir.toFile());
        plugin = (NuclearGeneratorsPlugin) server.load();
    }

    /**
     * Puts the classpath copy of a bundled file, with one text replaced, into the plug-in's folder
     * before it starts. Config's constructor then finds the file there and does not copy the
     * bundled one over it.
     */
    void bundled(String name, String from, String to) throws Exception {
        Path file = folder().resolve(name);
        Files.createDirectories(file.getParent());
        String text = new String(getClass().getResourceAsStream("/" + name).readAllBytes(), StandardCharsets.UTF_8);
        // String.replace swaps every match; if from is absent, the file is written exactly as
        // bundled.
        Files.writeString(file, text.replace(from, to));
    }

    Path folder() {
        return dir.resolve("plugins/NuclearGenerators");
    }

    /** How many console lines start with start and hold text. */
    long told(String start, String text) {
        // output is a Collections.synchronizedList, and streaming it must hold its lock because
        // other threads may add lines meanwhile.
        synchronized (server.output) {
            // An empty start or text matches any line, so told("x", "") checks only the start.
            return server.output.stream().filter(line -> line.startsWith(start) && line.contains(text)).count();
        }
    }

    long stored(Player p, String key) {
        // Reads the plug-in's live database, so values not yet saved show here too.
        return plugin.getDatabaseYml().getLong("generators." + p.getUniqueId() + "." + key);
    }

    Object onDisk(Player p) {
        // Loads database.yml from disk again, so it shows only what the plug-in last saved.
        return YamlConfiguration.loadConfiguration(folder().resolve("database.yml").toFile())
                .get("generators." + p.getUniqueId());
    }

    List<String> infoLore(Player p) {
        // Slot 15 is the info item; its lore runs status, temperature, risk, money, which puts
        // money at index 3.
        return p.getOpenInventory().getTopInventory().getItem(15).getItemMeta().getLore();
    }

    // Build, stand-in server and start

    @Test
    void startWritesTheFilesAndTheCommandAnswers() throws Exception {
        start();
        for (String name : List.of("NuclearGenerators/config.yml", "NuclearGenerators/message.yml",
                "NuclearGenerators/database.yml", "bStats/config.yml")) {
            assertTrue(Files.exists(dir.resolve("plugins").resolve(name)), name);
        }
        server.console("ng help");
        assertEquals(1, told("", "Running §2§lNuclear§a§lGenerators §r§7- V1.0.0"));
    }

    @Test
    void aJoiningPlayerGetsAGeneratorInTheDatabaseFile() throws Exception {
        start();
        Player steve = server.join("Steve");
        assertEquals(Map.of("money", 0, "temperature", 0, "setup", true), onDisk(steve));
    }

    @Test
    void updateCheckLogsANewVersionForAdminsAndAFailedRead() throws Exception {
        start();
        // version.txt is still missing, so the read fails and the warning's exception text names
        // the file.
        assertEquals(1, told("[WARNING] [NuclearGenerators] Could not check for updates", "version.txt"));
        Files.writeString(dir.resolve("version.txt"), "9.9.9\n");
        // A second start builds a new server with empty output, and this time it reads 9.9.9,
        // which differs from the running V1.0.0.
        start();
        assertEquals(1, told("[INFO] [NuclearGenerators] ", "A new version is available: 9.9.9"));
        // Op is set before the join, so the join notice already sees the permission; player
        // returns the same object that join uses.
        server.player("Admin").setOp(true);
        server.join("Admin");
        server.join("Steve");
        assertEquals(1, told("[Admin] §2§lN§a§lG §8» ", "A new version is available: §f9.9.9"));
        // Steve is no op, so he gets no notice at all.
        assertEquals(0, told("[Steve]", "new version"));
    }

    // Generator panel

    @Test
    void ngAloneOpensThePanelOnlyWhenConfigured() throws Exception {
        start();
        Player steve = server.join("Steve");
        // While use_ng_command_to_menu is on, as bundled, a plain ng opens the panel.
        server.dispatchCommand(steve, "ng");
        assertNotNull(steve.getOpenInventory());
        server.console("ng");
        assertEquals(1, told("Only players can do that.", ""));
        // Changed only in memory, which later commands already read without a reload.
        plugin.getConfigYml().asBukkitConfig().set("use_ng_command_to_menu", false);
        Player alex = server.join("Alex");
        // dispatchCommand drops the leading slash, so this is plain ng; with the option off, Alex
        // gets the usage message instead of a panel.
        server.dispatchCommand(alex, "/ng");
        assertNull(alex.getOpenInventory());
        assertEquals(1, told("[Alex]", "Incorrect usage"));
    }

    @Test
    void openShowsTheThreeItemsWithTheGeneratorFilledIn() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.console("ng addtemperature Steve 450");
        server.console("ng addmoney Steve 7");
        server.dispatchCommand(steve, "/ng open");
        assertEquals("§2§lNuclear Generator", steve.getOpenInventory().getTitle());
        assertEquals(Material.FURNACE, steve.getOpenInventory().getTopInventory().getItem(11).getType());
        assertEquals(Material.CLOCK, steve.getOpenInventory().getTopInventory().getItem(13).getType());
        assertEquals(List.of("§7Status: §aOnline", "§7Temperature: §f450", "§7Risk: §6High", "§7Money: §f7",
                "§8Click to withdraw the money"), infoLore(steve));
    }

    @Test
    void pickupFeedsAllTheUraniumAndPastTheLimitExplodes() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.dispatchCommand(steve, "ng open");
        server.click(steve, 11);
        assertEquals(0, stored(steve, "temperature"));
        server.console("ng giveitem Steve 5");
        server.click(steve, 11);
        // Each uranium adds 25 (5 × 25 = 125), and every one is taken from the inventory.
        assertEquals(5 * 25, stored(steve, "temperature"));
        assertFalse(steve.getInventory().containsAtLeast(plugin.getUtilsinstance().uranioitem(), 1));
        // Server.click empties any slot whose click is not cancelled, so a furnace still in place
        // shows the plug-in cancelled the click.
        assertNotNull(steve.getOpenInventory().getTopInventory().getItem(11));
        server.console("ng giveitem Steve 40");
        // Feeding 40 more would reach 125 + 40 × 25 = 1125; instead the generator explodes, with
        // temperature reset to 0 and setup false.
        server.click(steve, 11);
        assertEquals(0, stored(steve, "temperature"));
        assertFalse(plugin.getDatabaseYml().getBoolean("generators." + steve.getUniqueId() + ".setup"));
        assertEquals(1, told("[Steve]", "Your generator exploded!"));
    }

    @Test
    void updateItemReopensThePanelWithCurrentValues() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.dispatchCommand(steve, "ng open");
        server.console("ng addmoney Steve 9");
        // Money added after opening shows up only once the clock at slot 13 rebuilds the panel.
        server.click(steve, 13);
        assertEquals("§7Money: §f9", infoLore(steve).get(3));
    }

    @Test
    void infoItemPaysTheMoneyOutThroughTheConsole() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.console("ng addmoney Steve 30");
        server.dispatchCommand(steve, "ng open");
        // The payout runs eco give through the console. The test server knows no eco command, so
        // only its Unknown command line appears, yet the stored money still drops to 0.
        server.click(steve, 15);
        assertEquals(1, told("Unknown command: eco give Steve 30", ""));
        assertEquals(0, stored(steve, "money"));
        assertEquals("§7Money: §f0", infoLore(steve).get(3));
        Inventory chest = Bukkit.createInventory(null, 27, "Chest");
        chest.setItem(15, steve.getOpenInventory().getTopInventory().getItem(15));
        steve.openInventory(chest);
        server.console("ng addmoney Steve 4");
        // The same item inside an ordinary chest pays nothing. Money stays 4 and the chest stays
        // open, so the payout depends on the panel being open, not on the item.
        server.click(steve, 15);
        assertEquals(4, stored(steve, "money"));
        assertEquals("Chest", steve.getOpenInventory().getTitle());
    }

    // Admin commands, timed tasks, reload, version warning and shutdown

    @Test
    void adminCommandsChangeTheStoredValues() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.console("ng addtemperature Steve 5");
        server.console("ng removetemperature Steve 8");
        server.console("ng addmoney Steve 50");
        server.console("ng removemoney Steve 20");
        // 5 − 8 stops at 0 rather than going negative, and 50 − 20 = 30, already saved to disk.
        assertEquals(Map.of("money", 30, "temperature", 0, "setup", true), onDisk(steve));
        server.console("ng addmoney Steve lots");
        server.console("ng addmoney Nobody 5");
        server.console("ng removemoney Steve");
        // Three rejected lines: an amount that is not a long, a name that matches no online
        // player, and a missing amount.
        assertEquals(3, told("§2§lN§a§lG §8» ", "Incorrect usage"));
        // Steve is no op, so the admin command is refused and money stays 30.
        server.dispatchCommand(steve, "ng addmoney Steve 5");
        assertEquals(1, told("[Steve]", "You do not have permission"));
        assertEquals(30, stored(steve, "money"));
    }

    @Test
    void giveitemHandsOutTheConfiguredUranium() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.console("ng giveitem Steve 5");
        ItemStack uranium = steve.getInventory().getItem(0);
        assertEquals(Material.EMERALD, uranium.getType());
        assertEquals(5, uranium.getAmount());
        assertEquals("§aUranium", uranium.getItemMeta().getDisplayName());
        assertEquals(List.of("§7Feed it to your nuclear generator"), uranium.getItemMeta().getLore());
        assertEquals(1, told("[Steve]", "You received 5x §aUranium"));
        assertEquals(1, told("§2§lN§a§lG", "Uranium given to Steve."));
    }

    @Test
    void clearResetsTheGeneratorAndOpenThenFindsNone() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.console("ng addmoney Steve 10");
        server.console("ng clear Steve");
        // Clear stores setup as 0 rather than false; after that, open tells Steve he has no
        // generator instead of showing a panel.
        assertEquals(Map.of("money", 0, "temperature", 0, "setup", 0), onDisk(steve));
        assertEquals(1, told("[Steve]", "Your generator has been reset."));
        server.dispatchCommand(steve, "ng open");
        assertNull(steve.getOpenInventory());
        assertEquals(1, told("[Steve]", "You have no generator."));
    }

    @Test
    void helpNeedsNoPermission() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.dispatchCommand(steve, "ng help");
        assertEquals(1, told("[Steve]", "V1.0.0"));
        assertEquals(1, told("[Steve] §a/ng open §7- opens your generator", ""));
    }

    @Test
    void reloadReadsTheFilesAgainAndRestartsTheTasksOnce() throws Exception {
        start();
        Path messages = folder().resolve("message.yml");
        // Both files change on disk. The rewritten config.yml also loses the file URI for
        // update_url. Neither change takes effect until the reload below.
        Files.writeString(messages, Files.readString(messages).replace("You do not have permission to do that.", "Nope."));
        bundled("config.yml", "generators_add_money: 5", "generators_add_money: 1");
        server.console("ng reload");
        server.player("Admin").setOp(true);
        Player admin = server.join("Admin");
        // Steve lacks the permission, and the refusal already uses the reloaded message text.
        server.dispatchCommand(server.join("Steve"), "ng clear Admin");
        assertEquals(1, told("[Steve]", "Nope."));
        server.console("ng addtemperature Admin 100");
        server.tick(80);
        // 80 ticks hold exactly two payments: one while the temperature is still 100 (10), and one
        // after cooling has taken it to 99 (9). Tasks left running twice after a reload would pay
        // more.
        assertEquals(100 / 10 + 99 / 10, stored(admin, "money"));
        server.console("ng reload");
        // Admin joined after the first reload, so only the second one reports to him, once at the
        // start and once at the end.
        assertEquals(1, told("[Admin]", "Loading services..."));
        assertEquals(1, told("[Admin]", "Completed"));
    }

    @Test
    void moneyTaskPaysTheFormulaAndTheModifierAboveTheCondition() throws Exception {
        start();
        Player steve = server.join("Steve");
        Player alex = server.join("Alex");
        server.console("ng addtemperature Steve 600");
        server.console("ng addtemperature Alex 1");
        server.tick(59);
        assertEquals(0, stored(steve, "money"));
        server.tick(1);
        // Nothing is paid through tick 59; at tick 60, 600 / 10 = 60 plus the modifier of 20 for
        // being above the condition gives 80.
        assertEquals(600 / 10 + 20, stored(steve, "money"));
        server.tick(100);
        // The next payment, at tick 160, uses the temperature already cooled to 595: 80 + 59 + 20
        // = 159.
        assertEquals(80 + 595 / 10 + 20, stored(steve, "money"));
        // Alex's 1 / 10 rounds down to 0 and he is below the condition, so he earns nothing.
        assertEquals(0, stored(alex, "money"));
    }

    @Test
    void temperatureTaskCoolsMoreAboveTheCondition() throws Exception {
        start();
        Player steve = server.join("Steve");
        Player alex = server.join("Alex");
        server.console("ng addtemperature Steve 600");
        server.console("ng addtemperature Alex 3");
        server.tick(60);
        // At tick 60, Steve, above the condition, loses 1 plus 4 more; Alex, below it, loses only
        // 1.
        assertEquals(600 - 1 - 4, stored(steve, "temperature"));
        assertEquals(2, stored(alex, "temperature"));
        server.tick(400);
        assertEquals(595 - 2 * 5, stored(steve, "temperature"));
        assertEquals(1, stored(alex, "temperature"));
    }

    @Test
    void anOtherMessageFileVersionMakesTheConsoleWarnEveryTwoSeconds() throws Exception {
        start();
        server.tick(80);
        assertEquals(0, told("[SEVERE]", "no longer supported"));
        bundled("message.yml", "version: 1.1", "version: 1.0");
        start();
        server.tick(39);
        assertEquals(0, told("[SEVERE]", "no longer supported"));
        server.tick(41);
        // None by tick 39 and two by tick 80, which fits one warning every 40 ticks, or two
        // seconds.
        assertEquals(2, told("[SEVERE] NG » Your message.yml is no longer supported!", ""));
    }

    @Test
    void stopSavesTheDatabase() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.console("ng addtemperature Steve 100");
        server.tick(60);
        server.console("ng addmoney Steve 5");
        // The timed tasks have saved money 10 and temperature 99. The addmoney of 5 is not on disk
        // yet; only the stop below writes 15.
        assertEquals(Map.of("money", 10, "temperature", 99, "setup", true), onDisk(steve));
        server.stop();
        assertEquals(Map.of("money", 15, "temperature", 99, "setup", true), onDisk(steve));
    }
}
