/*
 * Final step of the restart chain: reloads the server when run.
 */
package de.pelverix.countdown;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

final class RestartReload extends BukkitRunnable {
    RestartReload(RestartStopWarning restartStopWarning) {
    }

    public final void run() {
        Bukkit.reload();
    }
}
