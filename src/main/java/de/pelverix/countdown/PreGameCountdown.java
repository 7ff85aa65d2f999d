/*
 * Counts down the pre-game phase by one second each run and shows the remaining seconds as every
 * online player's level. It broadcasts warnings at set seconds, taking the texts from the
 * translations held by the lobby countdown reached through the PregameTeleport it was built with.
 * At zero it stops itself, switches the state to FRIENDLY, and credits each online player with a
 * played game and the starting points. It then starts the friendly countdown and the shared game
 * timer, both every 20 ticks.
 */
package de.pelverix.countdown;

import de.pelverix.game.GamePhase;
import de.pelverix.main.Main;
import de.pelverix.stats.PlayerStats;
import de.pelverix.stats.StatType;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

final class PreGameCountdown extends BukkitRunnable {

    private int seconds;

    private PregameTeleport pregameTeleport;

    PreGameCountdown(PregameTeleport pregameTeleport) {
        // Read from config key "preGameCounter"; parseInt throws if that value is not a whole
        // number. The counter is decremented before display, so a value of 30 first shows 29.
        this.seconds = Integer.parseInt(Main.instance.config.get("preGameCounter"));
        this.pregameTeleport = pregameTeleport;
    }

    @Override
    public final void run() {
        seconds--;

        for(Player player : Bukkit.getOnlinePlayers()) {
            player.setLevel(seconds);
        }

        // Warnings at 25, 15, 10 and 5 through 1 seconds; only 1 uses the singular text, the rest
        // substitute the number for %sec%.
        if((seconds == 25) || (seconds == 15) || (seconds == 10) || (seconds == 5) || (seconds == 4) || (seconds == 3) || (seconds == 2) || (seconds == 1)) {
            if(seconds != 1) {
                Bukkit.broadcastMessage(Main.instance.getPrefix() + this.pregameTeleport.lobbyCountdown.messages.getTranslation("Counter.preGame.otherseconds").replace("%sec%", seconds + ""));
            } else {
                Bukkit.broadcastMessage(Main.instance.getPrefix() + this.pregameTeleport.lobbyCountdown.messages.getTranslation("Counter.preGame.1second"));
            }
        }

        if(seconds == 0) {
            // Cancelling first ensures this task does not run again after the state switch.
            cancel();
            Main.instance.setGameState(GamePhase.FRIENDLY);
            Bukkit.broadcastMessage(Main.instance.getPrefix() + this.pregameTeleport.lobbyCountdown.messages.getTranslation("Counter.preGame.finished"));
            for(Player player : Bukkit.getOnlinePlayers()) {
                PlayerStats pStats = Main.instance.playerStats.get(player);
                // The point amount comes from config key "Coins.gameStarting"; this needs a stats
                // entry for every online player, put there on join.
                pStats.addStat(StatType.PLAYED, 1).addStat(StatType.POINTS, Integer.parseInt(Main.instance.config.get("Coins.gameStarting")));
                player.playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 10f, 10f);
            }
            GameStartCountdown gameStartCountdown = new GameStartCountdown(Integer.parseInt(Main.instance.config.get("friendlyCounter")), this.pregameTeleport.lobbyCountdown.messages);
            // A period of 20 ticks is one second, with no initial delay.
            gameStartCountdown.runTaskTimer(Main.instance, 0, 20);
            Main.instance.gameTimer.runTaskTimer(Main.instance, 0, 20);
        }
    }
}
