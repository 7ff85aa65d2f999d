/*
 * Forces the stored dead player to respawn through Spigot when run; DeathListener schedules it two
 * ticks after the death.
 */
package de.pelverix.listener;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

final class RespawnTask extends BukkitRunnable {

    private DeathListener listener;

    private final Player dead;

    RespawnTask(DeathListener deathListener, Player dead) {
        this.dead = dead;
    }

    @Override
    public final void run() {
        dead.spigot().respawn();
    }
}
