/*
 * On a player's death the killer, if any, hears a level-up sound. The dead player is removed from
 * Main.instance.players and gets a death and 10 points, and the killer gets a kill and 30 points.
 * Both receive coin messages that match those amounts. RespawnTask forces the respawn two ticks
 * later, and each respawn schedules SpectatorTask three ticks later to make the player a
 * spectator.
 */
package de.pelverix.listener;

import de.pelverix.main.Main;
import de.pelverix.stats.StatType;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public final class DeathListener implements Listener {

    @EventHandler
    private void onPlayerDeath(final PlayerDeathEvent event) {
        final Player dead = event.getEntity();

        if(dead.getKiller() != null)
            dead.getKiller().playSound(dead.getKiller().getLocation(), Sound.LEVEL_UP, 10f, 10f);

        // Once they are out of the living list, the spectate compass works for this player.
        Main.instance.players.remove(dead);
        Main.instance.playerStats.get(dead).addStat(StatType.DEATHS, 1).addStat(StatType.POINTS, 10);
        if(dead.getKiller() != null) {
            Main.instance.playerStats.get(dead.getKiller()).addStat(StatType.KILLS, 1).addStat(StatType.POINTS, 30);
        }

        dead.sendMessage(Main.instance.translations.getTranslation("Coins.get").replace("%coins%", "10"));
        if(dead.getKiller() != null)
            dead.getKiller().sendMessage(Main.instance.translations.getTranslation("Coins.get").replace("%coins%", "30"));
        // A kill by a player uses the key with both %player% and %killer%; any other death uses
        // the key with %player% alone.
        if(dead.getKiller() != null)
            event.setDeathMessage(Main.instance.getPrefix() + Main.instance.translations.getTranslation("Player.deathByPlayer").replace("%player%", dead.getName()).replace("%killer%", dead.getKiller().getName()));
        else
            event.setDeathMessage(Main.instance.getPrefix() + Main.instance.translations.getTranslation("Player.death").replace("%player%", dead.getName()));
        dead.sendMessage(Main.instance.getPrefix() + Main.instance.translations.getTranslation("Player.deathMessage"));

        new RespawnTask(this, dead).runTaskLater(Main.instance, 2);
    }

    @EventHandler
    private void onPlayerRespawn(final PlayerRespawnEvent event) {
        new SpectatorTask(this, event).runTaskLater(Main.instance, 3);
    }

}
