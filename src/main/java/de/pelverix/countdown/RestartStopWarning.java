/*
 * Second step of the restart chain: broadcasts shutdown.stop, then schedules RestartReload 40
 * ticks later.
 */
package de.pelverix.countdown;

import de.pelverix.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

final class RestartStopWarning extends BukkitRunnable {
    RestartStopWarning(RestartWarning restartWarning) {
    }

    public final void run() {
        Bukkit.broadcastMessage(Main.instance.translations
                .getTranslation("shutdown.stop"));
        new RestartReload(this).runTaskLater(Main.instance, 40L);
    }
}
