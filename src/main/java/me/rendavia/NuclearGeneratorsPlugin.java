/*
 * Serves as the plugin entry point. onEnable creates the config, database and message Configs
 * first, because the file updater, Fields and Fields2 read them. It then wires up the command,
 * listeners, repeating tasks and update checker. The getters hand out the shared Configs, but they
 * build a new GuiManager, NuclearGeneratorsTask, Utils or NuclearGeneratorManager on each call, so
 * each caller gets its own instance. onDisable saves the database.
 */
package me.rendavia;

import me.rendavia.command.GenCommand;
import me.rendavia.events.GuiManager;
import me.rendavia.events.PlayerListener;
import me.rendavia.storange.Config;
import me.rendavia.utils.FileUpdater;
import me.rendavia.utils.Updater;
import me.rendavia.utils.Utils;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class NuclearGeneratorsPlugin extends JavaPlugin {
    private Config config;
    private Config database;
    private Config message;



    @Override
    public void onEnable() {
        new Metrics(this, 11359);
        config = new Config(this, "config");
        database = new Config(this,"database");
        message = new Config(this,"message");
        new FileUpdater(this).checkMessages();
        // Fields reads the message file and Fields2 reads the main config; both copy their values
        // at this point.
        Fields fields = new Fields(message);
        Fields2 fields2 = new Fields2(config);
        getCommand("nucleargenerator").setExecutor(new GenCommand(this));
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        Bukkit.getPluginManager().registerEvents(new GuiManager(this,fields), this);
        // loadservices schedules the money and temperature tasks using the Fields2 intervals.
        new NuclearGeneratorsTask(this,fields2).loadservices();
        final Updater updateChecker = new Updater(this);
        updateChecker.check();
        getServer().getPluginManager().registerEvents(updateChecker, this);
    }

    public double getMessagesYmlVersion() {
        return 1.1;
    }

    public Config getConfigYml() {
        return this.config;
    }

    public Config getDatabaseYml() {
        return this.database;
    }

    public Config getMessageYml(){
        return this.message;
    }

    public GuiManager getGuiManagerinstance(){
        Fields fields = new Fields(this.message);
        return new GuiManager(this,fields);
    }

    public NuclearGeneratorsTask generatorsTaskinstance(){
        Fields2 fields2 = new Fields2(this.config);
        return new NuclearGeneratorsTask(this,fields2);
    }

    public Utils getUtilsinstance(){
        return new Utils(this);
    }

    /**
     * Each call returns a new manager with its own empty loaded list.
     */
    public NuclearGeneratorManager getNucleargeneratormanagerinstance(){
        return new NuclearGeneratorManager(this);
    }

    @Override
    public void onDisable() {
        database.save();
        System.out.println("§CDisabling");
    }




    /**
     * Reloads the three Configs; values already copied into existing Fields or Fields2 objects
     * stay as they were.
     */
    public void reloadfiles(){
            config.reload();
            database.reload();
            message.reload();
    }


}
