/*
 * Second step of the shutdown chain: broadcasts shutdown.stop, then schedules ShutdownReload 40
 * ticks later.
 */
package de.pelverix.countdown;

import de.pelverix.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

final class ShutdownStopWarning extends BukkitRunnable
{
    ShutdownStopWarning(ShutdownWarning shutdownWarning)
    {
    }

    public final void run()
    {
        Bukkit.broadcastMessage(Main.instance.translations.getTranslation("shutdown.stop"));
        new ShutdownReload(this).runTaskLater(Main.instance, 40L);
    }
}
