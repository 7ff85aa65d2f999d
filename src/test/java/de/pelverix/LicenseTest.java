/*
 * Checks the licence gate in front of the plugin. Left alone, the licence check never accepts, and
 * the plugin stays idle while the server handles joins and commands on its own. Calling
 * GameLicense's onLicenseAccepted or onLicenseRejected directly plays the licence server's answer.
 * The tests check that an acceptance starts the lobby for players already online, and that a
 * rejection disables the plugin after writing their stats.
 */
package de.pelverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.pelverix.license.GameLicense;
import de.pelverix.main.Main;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.Test;

/** Job 2: the licence check, refused here, and what an accepted or revoked licence does. */
public class LicenseTest extends HostTest {

    @Test
    public void withNoLicenceServerThePluginStaysIdle() throws Exception {
        // Two seconds give the licence check time to finish before the idle state is checked.
        Thread.sleep(2000);
        // The idle plugin leaves both messages to the server: a plain join broadcast and a plain
        // /vote usage line, unlike the plugin's own coloured ones in the other tests.
        List<String> lines = run("join Alice", "wait 3", "Alice /vote Arena");
        assertFalse(host.server.log.contains("§aLizenz akzeptiert!"));
        assertPrinted(lines, "[Broadcast] §eAlice joined the game");
        assertPrinted(lines, "[Alice] /vote <mapname>");
        // Level 0 means no lobby countdown is running; once one runs, the level shows the seconds
        // left (see RoundTest).
        assertEquals(0, player("Alice").getLevel());
        assertTrue(rows("SELECT * FROM playerdata").isEmpty());
        assertTrue(rows("SELECT * FROM translation").isEmpty());
    }

    @Test
    public void anAcceptedLicenceStartsTheLobby() throws Exception {
        // Alice joins before the acceptance, so the acceptance itself must set up the players
        // already online: the broadcast, the stats lines and adventure mode all appear after it.
        run("join Alice");
        acceptLicense();
        List<String> lines = printed();
        assertPrinted(lines, "§aLizenz akzeptiert!");
        assertPrinted(lines, "[Broadcast] §6Der Spieler: §cAlice §6hat das Spiel betreten.");
        assertPrinted(lines, "[Alice] §6joined §a>> §52");
        Player alice = player("Alice");
        assertEquals(GameMode.ADVENTURE, alice.getGameMode());
        // The idle test shows the join alone stores no row, so this row comes from the acceptance.
        assertEquals(1, rows("SELECT * FROM playerdata").size());
        // There are 33 default translation rows, where the table was empty before the acceptance.
        assertEquals(33, rows("SELECT * FROM translation").size());
        // putTranslation writes through to the table at once.
        Main.instance.translations.putTranslation("greeting", "It's %player%");
        assertEquals(Arrays.asList("It's %player%"), rows("SELECT trans FROM translation WHERE path='greeting'"));
        // The acceptance resets every world: time 0, no thunder, autosave off.
        for (World world : Bukkit.getWorlds()) {
            assertTrue(world.getTime() == 0 && !world.isThundering() && !world.isAutoSave());
        }
        // A vote for an unknown map is still confirmed. One second later the level is 89, which is
        // the lobby counter of 90 after one tick.
        lines = run("Alice /vote Nowhere", "wait 1");
        assertPrinted(lines, "[Alice] §aDu hast für die Map: §6Nowhere §aerfolgreich gevotet!");
        assertEquals(89, alice.getLevel());
        // Thirty seconds on, the refresh runs (REFRESH ALL), and Bob's join then gets the plugin's
        // broadcast.
        lines = run("wait 30", "join Bob");
        assertPrinted(lines, "§4§lREFRESH ALL:");
        assertPrinted(lines, "[Broadcast] §6Der Spieler: §cBob §6hat das Spiel betreten.");
    }

    @Test
    public void aRevokedLicenceDisablesThePluginAndKeepsTheStats() throws Exception {
        run("join Alice");
        // One licence object first accepts and then rejects, as a licence revoked while running
        // would.
        GameLicense license = new GameLicense("test", "test");
        license.onLicenseAccepted();
        license.onLicenseRejected();
        // The rejection disables the plugin, and the disable writes the stats cached since the
        // acceptance, so Alice's JOINED reads 2.
        assertFalse(host.server.getPluginManager().getPlugins().get(0).isEnabled());
        assertEquals(Arrays.asList("2"), rows("SELECT JOINED FROM playerdata"));
    }
}
