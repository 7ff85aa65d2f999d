/*
 * Checks the lobby phase behind an accepted licence. It covers the op-only map commands and what
 * they store, voting and the sidebar it feeds, and the profile lookup that refuses unknown names.
 * It also covers the stats row a join creates and a quit writes back, and the server-list ping.
 * Each test accepts the licence first, directly or through setUpMaps, then drives the host with
 * console lines through run and checks the printed lines and the sg_test tables.
 */
package de.pelverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.pelverix.lookup.PlayerLookup;

import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.Test;

/** Jobs 3 to 9: what players start in the lobby, behind an accepted licence. */
public class LobbyTest extends HostTest {

    /**
     * The voting board is the objective in the sidebar slot of the player's scoreboard.
     */
    private Objective sidebar(String name) {
        return player(name).getScoreboard().getObjective(DisplaySlot.SIDEBAR);
    }

    @Test
    public void anOpCreatesMapsAndSetsSpawnPointsWhereHeStands() throws Exception {
        acceptLicense();
        // Each setspawnpoint stores the op's current position, so the move lines before them
        // decide the stored coordinates.
        List<String> lines = run("join Alice", "op Alice", "Alice /sg createmap Arena", "move Alice 10.5 65 -3.2",
                "Alice /sg setspawnpoint Arena 1", "move Alice -7 64 2", "Alice /sg setspawnpoint Arena 2", "Alice /sg setspawnpoint Desert 1");
        assertPrinted(lines, "[Alice] §aErstelle Map: §cArena§a...");
        assertPrinted(lines, "[Alice] §aDie Map wurde erfolgreich erstellt!");
        assertPrinted(lines, "[Alice] §aDer Spawnpunkt wurde erfolgreich gesetzt!");
        assertEquals(Arrays.asList("Arena", "Desert"), rows("SELECT name FROM maps"));
        // Coordinates are stored as blocks: 10.5 becomes 10 and -3.2 becomes -4 (floor, not
        // truncation). Desert 1 reuses Alice's last position, -7 64 2. Desert is stored as a map
        // although no createmap named it.
        assertEquals(Arrays.asList("Arena 1 10 65 -4", "Arena 2 -7 64 2", "Desert 1 -7 64 2"), rows("SELECT * FROM spawnpoints"));
    }

    @Test
    public void mapCommandsRefuseOthersAndWrongArguments() throws Exception {
        acceptLicense();
        // Bob is not op, so he is refused; Alice is op but gives no map name.
        List<String> lines = run("join Alice", "op Alice", "join Bob", "Bob /sg createmap Arena", "Alice /sg createmap");
        assertPrinted(lines, "[Bob] §cDazu hast du keine Rechte!");
        assertPrinted(lines, "[Alice] §cFalsche Argumente!");
        // Neither attempt may store a map.
        assertTrue(rows("SELECT * FROM maps").isEmpty());
    }

    @Test
    public void votesRaiseTheMapsCountOnTheLobbySidebar() throws Exception {
        // After setUpMaps both Arena and Desert exist, so each gets a line on every player's
        // board.
        setUpMaps();
        // Bob's bare /vote gets the plugin's red usage line, unlike the plain one an idle plugin
        // leaves.
        List<String> lines = run("join Alice", "join Bob", "Alice /vote Arena", "Bob /vote Arena", "Bob /vote", "wait 1");
        assertPrinted(lines, "[Alice] §aDu hast für die Map: §6Arena §aerfolgreich gevotet!");
        assertPrinted(lines, "[Bob] §aDu hast für die Map: §6Arena §aerfolgreich gevotet!");
        assertPrinted(lines, "[Bob] §c/vote <mapname>");
        assertEquals("§6§l§oVoting", sidebar("Alice").getDisplayName());
        // Scores are keyed by §f plus the map name. Arena counts both votes, and Desert is 0 on
        // Bob's board as well.
        assertEquals(2, (int) sidebar("Alice").getScores().get("§fArena"));
        assertEquals(0, (int) sidebar("Bob").getScores().get("§fDesert"));
    }

    @Test
    public void aNameTheProfileServiceDoesNotKnowIsRefused() {
        acceptLicense();
        // The profile service knows no such name, so the join is refused with this kick message
        // and nobody stays online.
        List<String> lines = run("join no such name");
        assertPrinted(lines, "no such name could not log in: §cYou're not really!");
        assertTrue(host.server.getOnlinePlayers().isEmpty());
    }

    @Test
    public void aJoinCreatesTheStatsRowAndSetsThePlayerUp() throws Exception {
        acceptLicense();
        List<String> lines = run("join Alice", "join Bob");
        assertPrinted(lines, "[Broadcast] §6Der Spieler: §cAlice §6hat das Spiel betreten.");
        assertPrinted(lines, "[Bob] §6kills §a>> §50");
        assertPrinted(lines, "[Bob] §6joined §a>> §52");
        // The id comes from the same profile service the plugin asks. The LIKE on its first 8
        // digits finds the row whether or not the stored uuid has dashes, since the first dash
        // comes after 8 characters.
        String id = PlayerLookup.lookup("Alice");
        // The stored row shows 0 points and JOINED 1 while Alice is still online, although Bob's
        // join line printed 2.
        assertEquals(Arrays.asList(id + " 0 1"), rows("SELECT REPLACE(uuid, '-', ''), POINTS, JOINED FROM playerdata WHERE uuid LIKE '" + id.substring(0, 8) + "%'"));
        Player alice = player("Alice");
        assertEquals(GameMode.ADVENTURE, alice.getGameMode());
        // The first hotbar slot stays empty in the lobby.
        assertNull(alice.getInventory().getItem(0));
        assertEquals("§6§l§oVoting", sidebar("Alice").getDisplayName());
    }

    @Test
    public void aQuitWritesTheCachedStatsAndTheNextJoinLoadsThem() throws Exception {
        acceptLicense();
        // The second join prints joined 3, built on what the first quit wrote, and the second quit
        // stores that 3.
        List<String> lines = run("join Alice", "quit Alice", "join Alice", "quit Alice");
        assertPrinted(lines, "[Broadcast] §6Der Spieler: §cAlice §6hat das Spiel verlassen.");
        assertPrinted(lines, "[Alice] §6joined §a>> §53");
        assertEquals(Arrays.asList("3"), rows("SELECT JOINED FROM playerdata"));
    }

    @Test
    public void aPingShowsThePhasesMotdAndTheMaxPlayersSetting() {
        acceptLicense();
        // The ping shows the current phase's MOTD and online/max, where max is the maxPlayers
        // setting, 1 by default.
        assertPrinted(run("ping"), "MOTD: §aLobby | players 0/1");
    }
}
