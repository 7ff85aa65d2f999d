/*
 * First step after a timeout ending: broadcasts shutdown and schedules RestartStopWarning 100
 * ticks later; the timer argument is not stored.
 */
package de.pelverix.countdown;

import de.pelverix.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

final class RestartWarning extends BukkitRunnable {
    RestartWarning(GameTimer gameTimer) {
    }

    public final void run() {
        Bukkit.broadcastMessage(Main.instance.translations
                .getTranslation("shutdown"));
        new RestartStopWarning(this).runTaskLater(Main.instance, 100L);
    }
}
