/*
 * First of three delayed tasks that put the voting scoreboard on one player again: it sets the
 * scoreboard, then schedules ScoreboardRefreshTwo five ticks later. The countdown argument is
 * ignored, so that field stays null.
 */
package de.pelverix.countdown;

import de.pelverix.scoreboard.ScoreboardFactory;
import de.pelverix.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

final class ScoreboardRefresh extends BukkitRunnable
{
    private LobbyCountdown lobbyCountdown;
    private final Player player;

    ScoreboardRefresh(LobbyCountdown lobbyCountdown, Player player)
    {
        this.player = player;
    }

    public final void run()
    {
        this.player.setScoreboard(ScoreboardFactory.buildVotingScoreboard());
        new ScoreboardRefreshTwo(this, this.player).runTaskLater(Main.instance, 5L);
    }
}
