/*
 * Builds new sidebar scoreboards from the plugin's shared state: a lobby board of vote counts per
 * map, a voting board with only the leading map, and an in-game board with the map, the size of
 * the players list and the time left. Each call creates a fresh scoreboard, so the caller must
 * apply it to players again to show changes.
 */
package de.pelverix.scoreboard;

import de.pelverix.maps.GameMap;
import de.pelverix.main.Main;

import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public final class ScoreboardFactory
{
  /**
   * Static, so the alternation is shared by every caller rather than kept per player: two builds
   * in a row, even for different players, get different colours.
   */
  private static int blinkState = 0;
  public static Scoreboard buildLobbyScoreboard()
  {
    Scoreboard sb = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
    Objective o = sb.registerNewObjective("aaa", "bbb");
    o.setDisplayName(Main.instance.translations.getTranslation("lobbyScoreboardDisplayName"));
    o.setDisplaySlot(DisplaySlot.SIDEBAR);

    int count = 0;
    for (GameMap map : Main.instance.mapManager.getMaps())
    {
      int votes = Main.instance.voteManager.getVoteCount(map.getMapName());
      // count is raised before the check, so the loop stops on the 16th map and maps 1 to 15 are
      // shown.
      count++;
      // the sidebar shows at most 15 entries
      if (count >= 16) {
        break;
      }
      // Each map is one entry whose score is its vote count, so the sidebar orders maps by votes.
      o.getScore(Main.instance.translations.getTranslation("lobbyScoreboardMapColor") + map.getMapName()).setScore(votes);
    }

    return sb;
  }

  public static Scoreboard buildVotingScoreboard()
  {
    Scoreboard sb = Bukkit.getServer().getScoreboardManager().getNewScoreboard();

    Objective o = sb.registerNewObjective("aaa", "bbb");
    o.setDisplayName(Main.instance.translations.getTranslation("lobbyScoreboardDisplayName"));
    o.setDisplaySlot(DisplaySlot.SIDEBAR);

    // Assumes the tally returns a map; a null winner would make getMapName throw.
    GameMap top = Main.instance.voteManager.getWinner();

    // alternate the entry colour on every build
    if (blinkState == 0)
    {
      o.getScore("§6" + top.getMapName()).setScore(Main.instance.voteManager.getVoteCount(top.getMapName()));

      blinkState = 1;
    } else
    {
      o.getScore("§e" + top.getMapName()).setScore(Main.instance.voteManager.getVoteCount(top.getMapName()));

      blinkState = 0;
    }

    return sb;
  }

  public static Scoreboard buildIngameScoreboard()
  {
    Scoreboard sb = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
    Objective o = sb.registerNewObjective("aaa", "bbb");
    o.setDisplayName(Main.instance.translations.getTranslation("ingameScoreboardDisplayName"));
    o.setDisplaySlot(DisplaySlot.SIDEBAR);

    GameMap winner = Main.instance.voteManager.getWinner();

    // Entries are keyed by their text, so the blank separator lines use different numbers of
    // spaces to stay distinct; scores 10 down to 1 fix their order from top to bottom.
    o.getScore("").setScore(10);
    o.getScore("§9Map:").setScore(9);
    o.getScore("§9» §f§l§o" + winner.getMapName()).setScore(8);

    o.getScore(" ").setScore(7);
    o.getScore("§9" + Main.instance.translations.getTranslation("ingameScoreboardPlayer")).setScore(6);
    o.getScore("§9» §f§l§o" + Main.instance.players.size()).setScore(5);

    o.getScore("  ").setScore(4);
    o.getScore("§9" + Main.instance.translations.getTranslation("ingameScoreboardTime")).setScore(3);
    // Requires gameTimer to be set, since its remaining seconds are read here.
    o.getScore("§9» §f§l§o" + formatTime(Main.instance.gameTimer.getSecondsLeft())).setScore(2);

    o.getScore("   ").setScore(1);

    return sb;
  }

  /**
   * The leading zero is added below 600 seconds. Examples: 65 gives "01:05" and
   * 605 gives "10:05".
   */
  private static String formatTime(int seconds)
  {
    // For 9 seconds: the value is below 600 so "0" is added, 0 minutes gives "00", and 9 < 10 pads
    // the seconds, giving "00:09".
    return (seconds < 600 ? "0" : "") + TimeUnit.SECONDS.toMinutes(seconds) + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
  }
}
