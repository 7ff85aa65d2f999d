/* Stand-in for Bukkit's scheduler: a tick clock of 20 ticks a second that runs the tasks that
   are due (stubs/, see README.md). */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    void schedule(BukkitRunnable task, long delay) {
        task.cancelled = false;
        task.nextTick = currentTick + Math.max(1, delay);
        tasks.add(task);
    }

    public void cancelTasks(JavaPlugin plugin) {
        for (BukkitRunnable task : tasks) {
            if (task.plugin == plugin) {
                task.cancelled = true;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    /** Advances the clock by one tick. A task that throws is printed and, if repeating, keeps its schedule. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextTick != currentTick) {
                continue;
            }
            try {
                task.run();
            } catch (Throwable e) {
                Bukkit.getServer().print("Task " + task.getClass().getName() + " generated an exception: " + e);
                e.printStackTrace(System.out);
            }
            task.nextTick += Math.max(1, task.period);
            if (task.period < 1) {
                task.cancelled = true;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
