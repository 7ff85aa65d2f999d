/*
 * Repeating task that reloads translations and config from the database on each run, framing the
 * reload with console lines; startRefreshTask sets its interval.
 */
package de.pelverix.main;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

final class RefreshTask extends BukkitRunnable
{
  private Main plugin;

  RefreshTask(Main plugin)
  {
    this.plugin = plugin;
  }

  public final void run()
  {
    Bukkit.getConsoleSender().sendMessage("§4===================");
    Bukkit.getConsoleSender().sendMessage("§4§lREFRESH ALL:");
    this.plugin.translations.loadTranslations();
    this.plugin.config.load();
    Bukkit.getConsoleSender().sendMessage("§4===================");
  }
}
