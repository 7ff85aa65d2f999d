/* Stand-in for a Bukkit server's state: worlds, online players, plugins, scheduler and what it
   prints (stubs/, see README.md). Every line the plugin sends goes through print. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
    /** Every printed line, in order, for a Java caller to read. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            print(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server() {
        createWorld("world");
    }

    public void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    public World createWorld(String name) {
        World world = worlds.get(name);
        if (world == null) {
            print("Preparing level \"" + name + "\"");
            world = new World(name);
            worlds.put(name, world);
        }
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public List<Player> getOnlinePlayers() {
        return players;
    }

    public Player getPlayerExact(String name) {
        // Compares names with equals, so case must match, where Bukkit's getPlayerExact ignores
        // case.
        for (Player player : players) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    public int broadcastMessage(String message) {
        // Prints one line instead of messaging each player, yet returns the count of all online
        // players, where Bukkit sends to every holder of the broadcast permission and counts
        // those.
        print("[Broadcast] " + message);
        return players.size();
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    /** Disables every plugin, loads each afresh from where it came from, and enables it again. */
    public void reload() {
        print("Reloading!");
        pluginManager.reload();
        print("Reload complete.");
    }
}
