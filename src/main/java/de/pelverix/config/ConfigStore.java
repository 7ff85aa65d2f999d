/*
 * Keeps settings as path/value strings in a database table called configuration and mirrors them
 * in an in-memory map. load replaces the cache with the table's rows, set only inserts paths the
 * cache lacks, and get reads the cache alone. Because get never queries the database, load must
 * run before settings are read. The static md5Hash helper is separate from the store.
 */
package de.pelverix.config;

import de.pelverix.storage.DatabaseConfig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.Bukkit;

public class ConfigStore
{
    /**
     * The cache from path to value, filled by load and set and read by get.
     */
    private HashMap values;
    private DatabaseConfig database;

    public ConfigStore(DatabaseConfig connection)
    {
        this.database = connection;
        this.values = new HashMap();
        // The table is created in the constructor so that set and load can run right after
        // construction.
        createTable();
    }

    private ConfigStore createTable() {
        this.database.getDatabase().executeUpdate("CREATE TABLE IF NOT EXISTS `configuration` (path VARCHAR(256), value VARCHAR(512));");
        return this;
    }

    /**
     * A path already held is left unchanged, so this only adds missing defaults.
     */
    public final ConfigStore set(String path, String value)
    {
        if (this.values.containsKey(path)) return this;
        // The row is written before the cache is updated. The duplicate check only looks at the
        // cache, so a path that is in the table but not yet loaded gets a second row.
        this.database.getDatabase().executeUpdate("INSERT INTO `configuration` (`path`, `value`) VALUES (?, ?);", path, value);
        this.values.put(path, value);
        Bukkit.getConsoleSender().sendMessage("§aDownloaded setting: §c" + path + " §a-> §c" + value);
        return this;
    }

    public final ConfigStore load()
    {
        // The cache is cleared first, so paths that are no longer in the table drop out of it.
        this.values.clear();
        ResultSet rs = this.database.getDatabase().executeQuery("SELECT * FROM configuration");
        try {
            while (rs.next()) {
                String path = rs.getString("path");
                String value = rs.getString("value");
                Bukkit.getConsoleSender().sendMessage("§aDownloaded setting: §c" + path + " §a-> §c" + value);
                this.values.put(path, value);
            }
            rs.getStatement().close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return this;
    }

    public final String get(String path) {
        // Returns null for a path that is not cached.
        return (String)this.values.get(path);
    }

    /**
     * Leaves both fields null, so only the static md5Hash works on an instance made this way.
     */
    public ConfigStore()
    {
    }

    public static String md5Hash(String message)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");

            byte[] digest = md.digest(message.getBytes());
            // Signum 1 reads the 16 digest bytes as a non-negative number.
            BigInteger bigInt = new BigInteger(1, digest);
            String hash = bigInt.toString(16);
            // toString(16) drops leading zeros. A digest that starts with byte 0x0a gives 31 hex
            // digits, so one zero is prepended to reach 32.
            while (hash.length() < 32)
                hash = new StringBuilder("0").append(hash).toString();
            return hash;
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
    }
}
