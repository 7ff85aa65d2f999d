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

    PregameTeleport(LobbyCountdown paramLobbyCountdown, GameMap map)
    {
        this.lobbyCountdown = paramLobbyCountdown;

        this.map = map;
    }

    public final void run() {
        int i = 0;
        for (Player players : Bukkit.getOnlinePlayers()) {
            players.setHealth(20.0D);
            players.setHealthScaled(false);
            players.setGameMode(GameMode.SURVIVAL);
            players.getInventory().clear();
            players.getInventory().setArmorContents(null);
            players.setFireTicks(0);

            ChestListener.lastChestByPlayer.clear();

            players.setScoreboard(ScoreboardFactory.buildIngameScoreboard());

            Main.instance.players.add(players);
            // Spawn ids start at 1 because i is incremented first. With three spawns and five
            // players the ids are 1, 2, 3, 1, 2. Spawn 1 must exist.
            i++;
            // wrap around to the first spawn point when the map has fewer spawns than players
            if (this.map.getSpawnPoint(i) == null) {
                i = 1;
            }
            players.teleport(this.map.getSpawnPoint(i).getLocation());

            players.playSound(players.getLocation(), Sound.CHICKEN_EGG_POP, 10.0F, 10.0F);
        }
        // Starts at once and repeats every 20 ticks, once per second.
        new PreGameCountdown(this).runTaskTimer(Main.instance, 0L, 20L);
    }
}
