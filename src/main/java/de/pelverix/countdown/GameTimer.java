/*
 * Runs the in-game phase, keeping Main.instance.players equal to the online players in survival
 * mode on every tick and rebuilding each player's in-game scoreboard. When exactly one player is
 * left, that player wins and the ShutdownWarning chain starts. When time runs out, the
 * RestartWarning chain starts. Either branch sets GamePhase.ENDING and cancels the timer, so it
 * ends at most once.
 */
package de.pelverix.countdown;

import de.pelverix.game.GamePhase;
import de.pelverix.stats.StatType;
import de.pelverix.scoreboard.ScoreboardFactory;
import de.pelverix.main.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public final class GameTimer extends BukkitRunnable {
    private int secondsLeft = 0;

    public GameTimer(int seconds) {
        this.secondsLeft = seconds;
    }

    public final void run() {
        this.secondsLeft -= 1;
        // The loop runs over a copy so that removing players does not break the iteration over the
        // shared list.
        for (Player player : new ArrayList<Player>(Main.instance.players))
            if ((!player.isOnline()) || (!player.getGameMode().equals(GameMode.SURVIVAL)) || (player == null))
                Main.instance.players.remove(player);
        // Online survival players missing from the list are added back, so the list follows game
        // mode changes.
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setScoreboard(ScoreboardFactory.buildIngameScoreboard());
            if ((player.getGameMode().equals(GameMode.SURVIVAL)) && (!Main.instance.players.contains(player))) {
                Main.instance.players.add(player);
            }
        }
        // The size is checked after the list is rebuilt. An empty list matches neither branch
        // until the time runs out.
        if (Main.instance.players.size() == 1) {
            Player player = Main.instance.players.get(0);
            Bukkit
                    .broadcastMessage(
                            Main.instance.getPrefix()
                                    + Main.instance.translations
                                            .getTranslation("Player.won")
                                            .replace("%player%", player.getName()));
            // The winner gets 150 points and one win, the same amount the message reports.
            Main.instance.playerStats.get(player).addStat(StatType.POINTS, 150).addStat(StatType.WINS, 1);
            player.sendMessage(Main.instance.translations.getTranslation("Coins.get").replace("%coins%", "150"));
            Main.instance.setGameState(GamePhase.ENDING);
            // 60 ticks, about three seconds at the normal 20 ticks per second, before the shutdown
            // warnings begin.
            new ShutdownWarning(this).runTaskLater(Main.instance, 60L);
            cancel();
        }
        // On timeout every remaining player gets 50 points. The first in the list, if anyone is
        // left, then gets 150 more and a win, 200 in total.
        else if (this.secondsLeft == 0) {
            for (Player player : Main.instance.players) {
                Main.instance.playerStats.get(player).addStat(StatType.POINTS, 50);
                player.sendMessage(Main.instance.translations.getTranslation("Coins.get").replace("%coins%", "50"));
                player.playSound(player.getLocation(), Sound.LEVEL_UP, 10.0F, 10.0F);
            }
            if (!Main.instance.players.isEmpty()) {
                Player player = Main.instance.players.get(0);
                Bukkit
                        .broadcastMessage(
                                Main.instance.getPrefix()
                                        + Main.instance.translations
                                                .getTranslation("Player.won")
                                                .replace("%player%", player.getName()));
                Main.instance.playerStats.get(player).addStat(StatType.POINTS, 150).addStat(StatType.WINS, 1);
                player.sendMessage(Main.instance.translations.getTranslation("Coins.get").replace("%coins%", "150"));
            }
            Main.instance.setGameState(GamePhase.ENDING);
            // The timeout path uses the RestartWarning chain, while the single-winner path uses
            // the ShutdownWarning chain.
            new RestartWarning(this).runTaskLater(Main.instance, 60L);
            cancel();
        }
    }

    public final int getSecondsLeft()
    {
        return this.secondsLeft;
    }

    private void setSecondsLeft(int seconds) {
        this.secondsLeft = seconds;
    }
}
