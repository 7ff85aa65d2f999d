/* Stand-in for Bukkit's BukkitRunnable: a task on the server's tick clock (stubs/, see README.md). */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    JavaPlugin plugin;
    long nextTick;
    long period;
    boolean cancelled;

    public void runTaskLater(JavaPlugin plugin, long delay) {
        runTaskTimer(plugin, delay, -1);
    }

    /** A delay of 0 runs the task on the next tick; a period below 1 runs it once. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        Bukkit.getServer().getScheduler().schedule(this, delay);
    }

    public void cancel() {
        cancelled = true;
    }
}
