/*
 * Keeps translation texts in a map keyed by path, backed by the translation table, which the
 * constructor creates if it is absent. loadTranslations replaces the map with the table's rows,
 * putTranslation inserts only paths not yet cached, and getTranslation reads the map, returning
 * null for an unknown path.
 */
package de.pelverix.translation;

import de.pelverix.storage.DatabaseConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.Bukkit;

public final class TranslationStore
{

  private HashMap<String, String> cache;
  private DatabaseConfig database;

  public TranslationStore(DatabaseConfig database)
  {
    this.database = database;
    this.cache = new HashMap<>();
    createTable();
  }

  private TranslationStore createTable()
  {
    database.getDatabase().executeUpdate("CREATE TABLE IF NOT EXISTS `translation` (path VARCHAR(256), trans VARCHAR(512));");
    return this;
  }

  public final TranslationStore putTranslation(String path, String trans)
  {
    // A cached path is neither inserted nor overwritten, so loaded or earlier values win.
    if (this.cache.containsKey(path)) {
      return this;
    }
    this.database.getDatabase().executeUpdate("INSERT INTO `translation` (`path`, `trans`) VALUES (?, ?);", path, trans);

    this.cache.put(path, trans);
    return this;
  }

  public final TranslationStore loadTranslations()
  {
    // Clearing first means paths removed from the table also drop out of the cache; if the table
    // holds the same path twice, the last row read wins.
    this.cache.clear();
    ResultSet set = this.database.getDatabase().executeQuery("SELECT * FROM translation");
    try {
      while (set.next()) {
        String path = set.getString("path");
        String trans = set.getString("trans");
        Bukkit.getConsoleSender().sendMessage("§aDownloaded translation: §c" + path + " §a-> §c" + trans);
        this.cache.put(path, trans);
      }
      set.getStatement().close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return this;
  }

  public final String getTranslation(String path)
  {
    return this.cache.get(path);
  }
}
