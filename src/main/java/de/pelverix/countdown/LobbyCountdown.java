/*
 * Runs the lobby countdown. On each tick it shows the seconds as XP level, plays sounds,
 * broadcasts translated warnings and swaps the scoreboard. At 5 seconds it announces the voted map
 * and shows the voting scoreboard. At zero it either starts the pregame, by creating the
 * GameTimer, setting PREGAME and scheduling PregameTeleport, or it restarts the count when too few
 * players are online. The settings store must already hold LobbyCounter.minPlayers, ingameTime and
 * lobbyCounter.
 */
package de.pelverix.countdown;

import de.pelverix.config.ConfigStore;
import de.pelverix.game.GamePhase;
import de.pelverix.scoreboard.ScoreboardFactory;
import de.pelverix.main.Main;
import de.pelverix.maps.GameMap;
import de.pelverix.translation.TranslationStore;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public final class LobbyCountdown extends BukkitRunnable
{
    TranslationStore messages;
    private ConfigStore settings;
    private int secondsLeft = 0;

    public LobbyCountdown(int seconds, TranslationStore messages, ConfigStore settings)
    {
        this.secondsLeft = seconds;
        this.messages = messages;
        this.settings = settings;
    }

    private void setSecondsLeft(int seconds) {
        this.secondsLeft = seconds;
    }

    private int getSecondsLeft()
    {
        return this.secondsLeft;
    }

    public final void run()
    {
        // The count drops before anything uses it, so every check below sees the new value.
        this.secondsLeft -= 1;
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setLevel(this.secondsLeft);

            if (this.secondsLeft == 0) {
                player.playSound(player.getLocation(), Sound.LEVEL_UP, 10.0F, 10.0F);
            }
            if (this.secondsLeft == 5) {
                player.playSound(player.getLocation(), Sound.WITHER_DEATH, 10.0F, 10.0F);
            }

            // The teleport sound and the broadcast below use the same list of marks, so both lists
            // must be changed together.
            if ((this.secondsLeft == 90) || (this.secondsLeft == 60) || (this.secondsLeft == 30) || (this.secondsLeft == 15) || (this.secondsLeft == 10) || (this.secondsLeft == 5) || (this.secondsLeft == 4) || (this.secondsLeft == 3) || (this.secondsLeft == 2) || (this.secondsLeft == 1)) {
                player.playSound(player.getLocation(), Sound.ENDERMAN_TELEPORT, 5.0F, 5.0F);
            }
        }

        if ((this.secondsLeft == 90) || (this.secondsLeft == 60) || (this.secondsLeft == 30) || (this.secondsLeft == 15) || (this.secondsLeft == 10) || (this.secondsLeft == 5) || (this.secondsLeft == 4) || (this.secondsLeft == 3) || (this.secondsLeft == 2) || (this.secondsLeft == 1)) {
            if (this.secondsLeft == 1) Bukkit
                    .broadcastMessage(Main.instance.getPrefix() + this.messages.getTranslation("counter.1second"));
            else Bukkit
                    .broadcastMessage(Main.instance.getPrefix() + this.messages.getTranslation("counter.otherseconds").replace("%seconds%", String.valueOf(this.secondsLeft)));
        }
        // Announces the voted map, so getWinner must return a map by this point.
        if (this.secondsLeft == 5) {
            Bukkit.broadcastMessage("§6===================================");
            Bukkit.broadcastMessage("");
            // This runs on every pass through 5, including the passes after a restart.
            Bukkit.broadcastMessage(this.messages.getTranslation("Map.win").replace("%map%", Main.instance.voteManager.getWinner().getMapName()));
            Bukkit.broadcastMessage("");
            Bukkit.broadcastMessage("§6===================================");
        }

        // From 5 down, each player gets the voting scoreboard now, and ScoreboardRefresh reapplies
        // it 5, 10 and 15 ticks later.
        if (this.secondsLeft <= 5) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.setScoreboard(ScoreboardFactory.buildVotingScoreboard());
                new ScoreboardRefresh(this, player).runTaskLater(Main.instance, 5L);
            }
        } else {
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.setScoreboard(ScoreboardFactory.buildLobbyScoreboard());
            }
        }

        if (this.secondsLeft == 0) {
            // The config values are stored as strings and parsed here. A missing key makes get
            // return null, and parseInt then throws.
            if (Bukkit.getOnlinePlayers().size() >= Integer.parseInt(this.settings.get("LobbyCounter.minPlayers"))) {
                // The timer is only created here and not scheduled. Whatever runs later has to
                // start it from Main.instance.gameTimer.
                Main.instance.gameTimer = new GameTimer(Integer.parseInt(this.settings.get("ingameTime")));
                Bukkit
                        .broadcastMessage(Main.instance.getPrefix() + this.messages.getTranslation("game.pregame"));
                Main.instance.setGameState(GamePhase.PREGAME);

                GameMap map = Main.instance.voteManager.getWinner();
                System.out.println();
                // The winning map is teleported to after 40 ticks, and this countdown stops.
                new PregameTeleport(this, map).runTaskLater(Main.instance, 40L);
                cancel();
            } else {
                // One is added because run decrements before it shows the count. For example,
                // lobbyCounter 60 is stored as 61, and the next tick shows 60 and also hits the 60
                // mark.
                this.secondsLeft = (Integer.parseInt(this.settings.get("lobbyCounter")) + 1);
                Bukkit
                        .broadcastMessage(Main.instance.getPrefix() + this.messages.getTranslation("counter.restart"));
            }
        }
    }
}
