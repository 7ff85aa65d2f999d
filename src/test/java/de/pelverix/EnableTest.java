/*
 * Checks what the plugin's enable does with the database that HostTest prepares. A fresh enable
 * creates the tables and stores the default settings. A reload reads back rows edited in SQL and
 * keeps them. With no mysql.yml, the default file is written and the enable fails. Each test
 * starts from a newly created sg_test and a running host, and reads results back through rows and
 * printed.
 */
package de.pelverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.pelverix.main.Main;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.Test;

import standin.Host;

/** Job 1: the host loads the plugin and calls onEnable. */
public class EnableTest extends HostTest {

    @Test
    public void enableCreatesTheTablesAndStoresTheDefaultSettings() throws Exception {
        // The first plugin the manager lists is taken to be this one; being enabled means onEnable
        // got through its database setup.
        assertTrue(host.server.getPluginManager().getPlugins().get(0).isEnabled());
        assertEquals(Arrays.asList("configuration", "maps", "playerdata", "spawnpoints", "translation"), rows("SHOW TABLES"));
        List<String> settings = rows("SELECT path, value FROM configuration");
        // Fourteen is the count of every default setting row. Each row comes back from rows as
        // path and value joined by a space, and four of them are checked by content below.
        assertEquals(14, settings.size());
        assertTrue(settings.containsAll(Arrays.asList("License LICENSEHERE!", "maxPlayers 1", "lobbyCounter 90", "Motd.LOBBY §aLobby")));
        // A value set through the live config must reach the table straight away, with no reload
        // in between.
        Main.instance.config.set("Motd.TEST", "\\o/");
        assertEquals(Arrays.asList("\\o/"), rows("SELECT value FROM configuration WHERE path='Motd.TEST'"));
    }

    @Test
    public void aSecondEnableLoadsWhatIsStoredAndKeepsEditedRows() throws Exception {
        // These edits go straight into the database behind the running plugin, so only the reload
        // below can pick them up.
        sql(URL + "sg_test", "UPDATE configuration SET value='5' WHERE path='maxPlayers'", "INSERT INTO translation VALUES ('prefix', '[SG] ')",
                "INSERT INTO maps (name) VALUES ('Arena')",
                "INSERT INTO spawnpoints (map, number, x, y, z) VALUES ('Arena', 1, 10, 64, 10), ('Arena', 2, -10, 64, -10)");
        // Drops what was printed so far, so the next call returns only the lines the reload
        // prints.
        printed();
        host.server.reload();
        List<String> lines = printed();
        assertPrinted(lines, "§aDownloaded Map: §cArena");
        assertPrinted(lines, "§aSpawnpoints for map: §cArena §a-> §c2 Spawnpoints§a!");
        // Loading a stored map must also leave a world of that name behind.
        assertNotNull(Bukkit.getWorld("Arena"));
        // The reload must not overwrite the edited maxPlayers with its default of 1.
        assertEquals(Arrays.asList("5"), rows("SELECT value FROM configuration WHERE path='maxPlayers'"));
        // The translation table gets its default rows only after a licence is accepted (see
        // LicenseTest), so the edited prefix is checked after that and must survive it.
        acceptLicense();
        assertEquals(Arrays.asList("[SG] "), rows("SELECT trans FROM translation WHERE path='prefix'"));
    }

    @Test
    public void aFirstStartWithoutMysqlYmlWritesItWithItsDefaults() throws Exception {
        host.stop();
        // Null deletes the file instead of writing it, so the next host starts without one.
        writeMysqlYml(null);
        host = new Host(null);
        String written = new String(Files.readAllBytes(Paths.get("plugins/SurvivalGames/mysql.yml")), StandardCharsets.UTF_8);
        // The written text is the assertion message, so a failure shows what the file held.
        assertTrue(written, written.contains("host: yourdomain.tld") && written.contains("database: SurvivalGames"));
        // No database answers there, so the enable fails and leaves the plugin disabled.
        assertFalse(host.server.getPluginManager().getPlugins().get(0).isEnabled());
    }
}
