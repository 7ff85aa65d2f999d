/*
 * First step after a single-winner ending: broadcasts shutdown and schedules ShutdownStopWarning
 * 100 ticks later; the timer argument is not stored.
 */
package de.pelverix.countdown;

import de.pelverix.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

final class ShutdownWarning extends BukkitRunnable
{
    ShutdownWarning(GameTimer gameTimer)
    {
    }

    public final void run()
    {
        Bukkit.broadcastMessage(Main.instance.translations.getTranslation("shutdown"));
        new ShutdownStopWarning(this).runTaskLater(Main.instance, 100L);
    }
}
