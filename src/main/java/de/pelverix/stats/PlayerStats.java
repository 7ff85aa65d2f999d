/*
 * Caches one player's statistics in memory and syncs them with the playerdata table, one column
 * per StatType, keyed by the player's UUID. Stats are read with loadStats, changed in the cache
 * with addStat, and written back by uploadStats, which then empties the cache. ensureRecord
 * inserts a row when none is found, and a pending ensureRecord makes the next loadStats log a
 * download line.
 */
package de.pelverix.stats;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import de.pelverix.lookup.PlayerLookup;
import de.pelverix.storage.DatabaseConfig;

public final class PlayerStats
{
  private Player player;
  private UUID uuid;
  private boolean initialized;
  private DatabaseConfig database;
  private HashMap<StatType, Integer> stats;
  /**
   * Raised by ensureRecord and reset by the next loadStats, which logs the download message only
   * when it is exactly 1.
   */
  private int loadCount = 0;

  public PlayerStats(Player player, DatabaseConfig database)
  {
    this.player = player;
    this.database = database;
    stats = new HashMap<>();
    // The UUID is looked up by name, and every query below matches on it.
    uuid = PlayerLookup.getUuid(player.getName());
    Bukkit.getConsoleSender().sendMessage("§6Load SGPlayer: §c" + player.getName());
    Bukkit.getConsoleSender().sendMessage("§6with uuid: §c" + uuid.toString());
  }

  private Player getPlayer()
  {
    return player;
  }

  public final PlayerStats loadStats()
  {
    if (loadCount == 1)
    {
      Bukkit.getConsoleSender().sendMessage("§cDownload Stats from Player: " + player.getName());
      loadCount = 0;
    }
    // This makes one query per StatType and overwrites the cached value, so any additions not yet
    // uploaded are lost. A stat that no row holds or that fails to read keeps its cached value.
    for (StatType s : StatType.values())
    {
      loadStat(s);
    }
    return this;
  }
  /**
   * Returns 0 both when no row matches and when reading fails, so callers cannot tell these cases
   * apart.
   */
  private int queryStat(StatType s) {
    ResultSet set = database.getDatabase().executeQuery("SELECT " + s.name() + " FROM playerdata WHERE uuid='" + uuid.toString() + "'");
    try
    {
      int value = set.next() ? set.getInt(s.name()) : 0;
      set.getStatement().close();
      return value;
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }return 0;
  }
  /**
   * A stat that is not cached reads as 0, which also holds for every stat right after uploadStats
   * clears the cache.
   */
  public final int getStat(StatType stat) {
    return stats.get(stat) == null ? 0 : stats.get(stat);
  }

  /**
   * Treats a JOINED value of 0 or less as no record and inserts a row with every stat at 0 except
   * JOINED at 1.
   */
  public final PlayerStats ensureRecord()
  {
    loadCount += 1;
    int count = queryStat(StatType.JOINED);
    if (count > 0)
      return this;
    Bukkit.getConsoleSender().sendMessage("§6Crate new player in database!");
    database.getDatabase().executeUpdate("INSERT INTO `playerdata` (`uuid`, `POINTS`, `KILLS`, `DEATHS`, `PLAYED`, `WINS`, `CHESTS_OPENED`, `JOINED`) VALUES ('" + uuid.toString() + "', '0', '0', '0', '0', '0', '0', '1');");
    return this;
  }

  private int loadStat(StatType s)
  {
    ResultSet set = database.getDatabase().executeQuery("SELECT " + s.name() + " FROM playerdata WHERE uuid='" + uuid.toString() + "'");
    try
    {
      // Only a matched row updates the cache; otherwise the cached value stays and 0 is returned.
      if (set.next()) {
        int i = set.getInt(s.name());
        stats.put(s, i);
        set.getStatement().close();
        return i;
      }
      set.getStatement().close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Writes straight to the database without touching the cache.
   */
  private PlayerStats writeStat(StatType s, int n)
  {
    database.getDatabase().executeUpdate("UPDATE playerdata SET `" + s.name() + "`='" + n + "' WHERE uuid='" + uuid.toString() + "'");
    return this;
  }

  private PlayerStats pushStat(StatType type, int n)
  {
    database.getDatabase().executeUpdate("UPDATE playerdata SET `" + type.name() + "`='" + n + "' WHERE uuid='" + uuid.toString() + "'");
    return this;
  }

  /**
   * Stores n whether or not the stat was cached before.
   */
  private PlayerStats setStat(StatType stat, int n)
  {
    if (stats.containsKey(stat)) {
      stats.put(stat, n);
    }
    else {
      stats.put(stat, n);
    }
    return this;
  }

  public final PlayerStats uploadStats()
  {
    Bukkit.getConsoleSender().sendMessage("§aUpload for player: §c" + player.getName());
    // Only stats present in the cache are written, so other columns keep their database values.
    for (StatType s : stats.keySet())
    {
      int n = stats.get(s);
      database.getDatabase().executeUpdate("UPDATE playerdata SET `" + s.name() + "`='" + n + "' WHERE uuid='" + uuid.toString() + "'");
    }

    Bukkit.getConsoleSender().sendMessage("§aUploaded stats for player: §c" + player.getName());
    stats.clear();
    return this;
  }

  /**
   * Changes only the cached value, and the database follows on uploadStats; a negative amount
   * lowers the stat.
   */
  public final PlayerStats addStat(StatType s, int amount)
  {
    int current = getStat(s);
    int updated = current + amount;
    setStat(s, updated);
    return this;
  }

  private PlayerStats subtractStat(StatType s, int amount)
  {
    int current = getStat(s);
    int updated = current - amount;
    setStat(s, updated);
    return this;
  }
}
