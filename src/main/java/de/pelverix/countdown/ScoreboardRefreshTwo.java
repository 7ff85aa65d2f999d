/*
 * Second refresh task: sets the voting scoreboard on the stored player and schedules
 * ScoreboardRefreshThree five ticks later. Only the player is kept from the constructor arguments.
 */
package de.pelverix.countdown;

import de.pelverix.scoreboard.ScoreboardFactory;
import de.pelverix.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

final class ScoreboardRefreshTwo extends BukkitRunnable
{
    private ScoreboardRefresh scoreboardRefresh;
    private final Player player;

    ScoreboardRefreshTwo(ScoreboardRefresh scoreboardRefresh, Player player)
    {
        this.player = player;
    }

    public final void run() {
        this.player.setScoreboard(ScoreboardFactory.buildVotingScoreboard());
        new ScoreboardRefreshThree(this, this.player).runTaskLater(Main.instance, 5L);
    }
}
