/*
 * Last link of the refresh chain: sets the voting scoreboard on the stored player once more and
 * schedules nothing, so the chain ends here.
 */
package de.pelverix.countdown;

import de.pelverix.scoreboard.ScoreboardFactory;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

final class ScoreboardRefreshThree extends BukkitRunnable
{
    private ScoreboardRefreshTwo scoreboardRefreshTwo;
    private final Player player;

    ScoreboardRefreshThree(ScoreboardRefreshTwo scoreboardRefreshTwo, Player player)
    {
        this.player = player;
     
    }

    public final void run()
    {
        this.player.setScoreboard(ScoreboardFactory.buildVotingScoreboard());
    }
}
