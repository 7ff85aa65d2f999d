/*
 * Switches the respawned player to spectator mode when run, reading the player from the stored
 * respawn event. DeathListener schedules it three ticks after the respawn.
 */
package de.pelverix.listener;

import org.bukkit.GameMode;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.scheduler.BukkitRunnable;

final class SpectatorTask extends BukkitRunnable {

    private DeathListener listener;

    private final PlayerRespawnEvent event;

    SpectatorTask(DeathListener deathListener, PlayerRespawnEvent playerRespawnEvent) {
        this.event = playerRespawnEvent;
    }

    @Override
    public final void run() {
        event.getPlayer().setGameMode(GameMode.SPECTATOR);
    }
}
