// Stand-in of the Bukkit server (org.bukkit.Server and the running server behind it), not a real one:
// it loads the plug-in that plugin.yml names, runs its scheduler in ticks (20 a second when started
// from main) and takes console lines: join, quit, op, as, click, wait, stop, or a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Bukkit's Server is an interface; this one is a class built directly, and its constructor makes
 * it the instance that Bukkit's static methods use.
 */
public class Server {
    /** Every line printed to the console: messages, player messages, log lines, opened inventories. */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final File root;
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Scheduler scheduler = new Scheduler();
    private final Logger logger = newLogger("");
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String name) {
            // Every permission is granted here. Bukkit's console, as an operator, is refused
            // permissions whose default is false.
            return true;
        }
    };
    private JavaPlugin plugin;
    private long resumeAt;
    private boolean stopped;

    /** A server whose plugins folder lies under root. */
    public Server(File root) {
        this.root = root;
        Bukkit.server = this;
    }

    /** Starts in the working folder and runs until "stop" or the end of standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                server.getLogger().log(Level.WARNING, "Console closed", e);
            }
            lines.add("stop");
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        while (!server.stopped) {
            server.tick(1);
            while (!server.stopped && System.nanoTime() >= server.resumeAt && !lines.isEmpty()) {
                server.console(lines.poll());
            }
            nextTick += 50_000_000L;
            Thread.sleep(Math.max(0, (nextTick - System.nanoTime()) / 1_000_000));
        }
    }

    /** Reads plugin.yml, creates its main class with the data folder plugins/NAME and enables it. */
    public JavaPlugin load() throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().forEach((name, settings) -> {
            Command command = new Command(name, (String) settings.get("usage"));
            commands.put(name, command);
            for (Object alias : (List<?>) settings.getOrDefault("aliases", List.of())) {
                commands.put(String.valueOf(alias), command);
            }
        });
        description.getPermissionSettings().forEach((name, settings) ->
                permissionDefaults.put(name, String.valueOf(settings.get("default"))));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        logger.info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
        return plugin;
    }

    /** Disables the plug-in and cancels its tasks. */
    public void stop() {
        stopped = true;
        plugin.setEnabled(false);
        scheduler.cancelTasks(plugin);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** One console line; see the top of this file. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        guard("Could not run console line '" + line + "'", () -> {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1]);
                case "quit" -> quit(words[1]);
                case "op" -> player(words[1]).setOp(true);
                case "as" -> dispatchCommand(player(words[1]), words[2]);
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
                case "wait" -> resumeAt = System.nanoTime() + (long) (Double.parseDouble(words[1]) * 1e9);
                case "stop" -> stop();
                default -> dispatchCommand(console, line);
            }
            return null;
        });
    }

    /** The player of that name, online or not, made on first use. */
    public Player player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
    }

    public Player join(String name) {
        Player player = player(name);
        online.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = online.remove(name.toLowerCase());
        if (player != null) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
        }
    }

    /** The player clicks that slot of their open inventory; a click nobody cancels picks the item up. */
    public void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // An uncancelled click only empties the slot here; on a Bukkit server the item moves
            // onto the player's cursor.
            view.getTopInventory().setItem(slot, null);
        }
    }

    /** Runs the command line (a leading slash is dropped) for the sender; an unknown one is told so. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // The command line is echoed back, where a Bukkit server sends its own unknown-command
            // text.
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        guard("Unhandled exception executing '" + commandLine + "'",
                () -> command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
        return true;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    /** True when plugin.yml gives the permission to everyone. */
    public boolean isDefaultPermission(String permission) {
        return "true".equals(permissionDefaults.get(permission));
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    /** The online player whose name starts with name, the shortest such name first. */
    public Player getPlayer(String name) {
        return online.values().stream()
                .filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase()))
                .min(Comparator.comparingInt(p -> p.getName().length())).orElse(null);
    }

    public Player getPlayer(UUID id) {
        return online.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return logger;
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** A logger that prints "[LEVEL] prefix message" to the console. */
    public Logger newLogger(String prefix) {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + prefix + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    /** Runs plug-in code, logging what it throws as a server does. */
    public void guard(String what, Callable<?> action) {
        try {
            action.call();
        } catch (Exception e) {
            logger.log(Level.SEVERE, what, e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }

    private static final class Task implements BukkitTask {
        private final int id;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long next;

        private Task(int id, Plugin plugin, Runnable runnable, long next, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }
    }

    /** Runs each task once its tick comes: after delay ticks (at least one), then every period ticks if above 0. */
    private final class Scheduler implements BukkitScheduler {
        private final List<Task> tasks = new CopyOnWriteArrayList<>();
        private volatile long currentTick;
        private int lastId;

        @Override
        public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
            return runTaskTimer(plugin, task, delay, period).getTaskId();
        }

        @Override
        public BukkitTask runTask(Plugin plugin, Runnable task) {
            return runTaskTimer(plugin, task, 0, 0);
        }

        @Override
        public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
            Task scheduled = new Task(++lastId, plugin, task, currentTick + Math.max(1, delay), period);
            tasks.add(scheduled);
            return scheduled;
        }

        @Override
        public void cancelTasks(Plugin plugin) {
            tasks.removeIf(task -> task.plugin == plugin);
        }

        void tick() {
            currentTick++;
            for (Task task : tasks) {
                if (task.next <= currentTick && tasks.contains(task)) {
                    if (task.period > 0) {
                        task.next += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    guard("Task #" + task.id + " generated an exception", Executors.callable(task.runnable));
                }
            }
        }
    }
}
