package de.pelverix.countdown;

import de.pelverix.scoreboard.ScoreboardFactory;
import de.pelverix.listener.ChestListener;
import de.pelverix.main.Main;
import de.pelverix.maps.GameMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Resets every online player for the round and spreads them over the map's spawn points.
 */
final class PregameTeleport extends BukkitRunnable
{
    final LobbyCountdown lobbyCountdown;
    private final GameMap map;

    PregameTeleport(LobbyCountdown lobbyCountdown, GameMap map)
    {
        this.lobbyCountdown = lobbyCountdown;

        this.map = map;
    }

    public final void run() {
        int spawnNumber = 0;
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setHealth(20.0D);
            player.setHealthScaled(false);
            player.setGameMode(GameMode.SURVIVAL);
            player.getInventory().clear();
            player.getInventory().setArmorContents(null);
            player.setFireTicks(0);

            ChestListener.lastChestByPlayer.clear();

            player.setScoreboard(ScoreboardFactory.buildIngameScoreboard());

            Main.instance.players.add(player);
            // Spawn ids start at 1 because spawnNumber is incremented first. With three spawns and
            // five players the ids are 1, 2, 3, 1, 2. Spawn 1 must exist.
            spawnNumber++;
            // wrap around to the first spawn point when the map has fewer spawns than players
            if (this.map.getSpawnPoint(spawnNumber) == null) {
                spawnNumber = 1;
            }
            player.teleport(this.map.getSpawnPoint(spawnNumber).getLocation());

            player.playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 10.0F, 10.0F);
        }
        // Starts at once and repeats every 20 ticks, once per second.
        new PreGameCountdown(this).runTaskTimer(Main.instance, 0L, 20L);
    }
}
