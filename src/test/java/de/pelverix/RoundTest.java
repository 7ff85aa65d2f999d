/*
 * Runs whole rounds through the host's console lines, where wait advances the host's clock in
 * seconds. The helpers build on each other. lobby sets up the maps and has each player join and
 * vote Arena. pregame then waits out the 90-second lobby counter. game then waits out the pregame
 * and the friendly phase. Each test starts from one of these, or from a bare acceptance, and
 * checks broadcasts, positions, block types, sidebars, the MOTD phase and the KILLS WINS PLAYED
 * POINTS DEATHS the round writes to playerdata.
 */
package de.pelverix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.pelverix.lookup.PlayerLookup;

import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Test;

/** Jobs 10 to 20: the round, from the lobby countdown to the reload, behind an accepted licence. */
public class RoundTest extends HostTest {

    /** The maps set up, the players joined and voting for Arena. */
    private void lobby(String... names) {
        // setUpMaps leaves Arena with spawn point 1 at 10 64 10 and point 2 at -10 64 -10, where
        // the pregame tests expect players to stand.
        setUpMaps();
        for (String name : names) {
            // Every player votes Arena right after joining, so Arena wins the vote.
            run("join " + name, name + " /vote Arena");
        }
    }

    /** The lobby countdown run out and the players spread over Arena: PREGAME. */
    private void pregame(String... names) {
        lobby(names);
        // The first test traces the lobby counter: the pregame starts at second 90, and 92 leaves
        // a margin of two seconds.
        run("wait 92");
    }

    /** The pregame and friendly countdowns run out as well: GAME. */
    private void game(String... names) {
        pregame(names);
        // The friendly phase begins within 30 seconds of the pregame and ends within the next 30
        // (see the pregame and damage tests), so 60 seconds lands in the game.
        run("wait 60");
    }

    /** KILLS WINS PLAYED POINTS DEATHS of the player's playerdata row. */
    private static String stats(String name) throws Exception {
        // The uuid column holds the dashed form getUuid builds; get(0) throws when no row matches.
        return rows("SELECT KILLS, WINS, PLAYED, POINTS, DEATHS FROM playerdata WHERE uuid='" + PlayerLookup.getUuid(name) + "'").get(0);
    }

    private static void assertAt(Player player, String world, int x, int y, int z) {
        Location at = player.getLocation();
        // Block coordinates and world are compared as one string, so a failure shows all four at
        // once.
        assertEquals(world + " " + x + " " + y + " " + z, at.getWorld().getName() + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
    }

    private Material block(String world, int x, int y, int z) {
        return host.server.getWorld(world).getBlockAt(x, y, z).getType();
    }

    private String sidebarScores(String name) {
        // The sidebar's score names as text, such as [§eArena], for the contains and matches
        // checks.
        return player(name).getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScores().keySet().toString();
    }

    @Test
    public void theLobbyCountdownAnnouncesTheVotedMapAndStartsThePregame() {
        lobby("Alice", "Bob");
        // After 84 of the 90 seconds the level shows 90 − 84 = 6, and the 60- and 10-second
        // broadcasts have come on the way.
        List<String> lines = run("wait 84");
        assertEquals(6, player("Alice").getLevel());
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§cDas Spiel startet in 60 Sekunden!");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§cDas Spiel startet in 10 Sekunden!");
        assertPrinted(lines, "[Alice] hears ENDERMAN_TELEPORT");
        // At second 85 the vote closes and Arena is announced as the winner.
        lines = run("wait 1");
        assertPrinted(lines, "[Broadcast] §aDie Map: §6§l§oArena §ahat gewonnen!");
        assertPrinted(lines, "[Bob] hears WITHER_DEATH");
        // Afterwards the board holds only the winning map, in §6 or §e, and the pattern accepts
        // either.
        assertTrue(sidebarScores("Alice"), sidebarScores("Alice").matches("\\[§[6e]Arena\\]"));
        // At second 90 come the last countdown line and the preparation message, and the MOTD then
        // shows PreGame with 2 players against the maxPlayers of 1.
        lines = run("wait 5");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§cDas Spiel startet in einer Sekunde!");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§cDas Spiel wird vorbereitet..");
        assertPrinted(run("ping"), "MOTD: §ePreGame | players 2/1");
    }

    @Test
    public void theLobbyCountdownStartsAgainWithTooFewPlayers() {
        lobby("Alice");
        // One player is too few, so at second 90 the counter restarts instead of starting the
        // pregame.
        assertPrinted(run("wait 90"), "[Broadcast] §e[§6SurvivalGames§e] §9» §c§cEs sind nicht genug Spieler online. Der Counter wird neu gestartet!");
        assertPrinted(run("wait 1"), "[Broadcast] §e[§6SurvivalGames§e] §9» §c§cDas Spiel startet in 90 Sekunden!");
        // A second after the restart the level is back at 90, and the phase is still Lobby.
        assertEquals(90, player("Alice").getLevel());
        assertPrinted(run("ping"), "MOTD: §aLobby | players 1/1");
    }

    @Test
    public void thePregameSpreadsThePlayersOverTheSpawnPointsAndStartsTheFriendlyPhase() throws Exception {
        pregame("Alice", "Bob", "Carol");
        assertAt(player("Alice"), "Arena", 10, 64, 10);
        assertAt(player("Bob"), "Arena", -10, 64, -10);
        // With two spawn points, Alice, Bob and Carol are placed on points 1, 2 and 1.
        assertAt(player("Carol"), "Arena", 10, 64, 10);
        assertEquals(GameMode.SURVIVAL, player("Bob").getGameMode());
        assertTrue(sidebarScores("Bob").contains("§9» §f§l§oArena"));
        run("move Bob 0 64 0");
        // A move during the pregame is undone: Bob stays on his spawn block.
        assertAt(player("Bob"), "Arena", -10, 64, -10);
        // Within these 30 seconds the countdown runs out and the friendly phase begins.
        List<String> lines = run("wait 30");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§6Die SurvivalGames starten in §e25 Sekunden!");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§6Die SurvivalGames beginnen jetzt!");
        assertPrinted(run("ping"), "MOTD: §6Friendly | players 3/1");
        run("move Bob 0 64 0", "quit Bob");
        assertAt(player("Alice"), "Arena", 10, 64, 10);
        // Bob has one round played and 15 points. Every player who reaches the round holds these
        // 15, and the later tests add +10, +30, +50 and +150 to them.
        assertEquals("0 0 1 15 0", stats("Bob"));
    }

    @Test
    public void damageAndHungerWaitForTheEndOfTheFriendlyPhase() {
        pregame("Alice", "Bob");
        // During the pregame, damage and hunger change nothing, and food stays at 20.
        assertPrinted(run("damage Alice", "hunger Alice"), "Alice has food 20");
        run("wait 30");
        // Thirty seconds later, in the friendly phase, damage still leaves health at 20.0.
        assertPrinted(run("damage Alice"), "Alice has health 20.0");
        List<String> lines = run("wait 30");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§6Die Friedensphase ist in §e10 Sekunden§6 beendet!");
        // The friendly phase ends within the next 30 seconds, after a 10-second warning.
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§6Die Friedensphase ist nun beendet!");
        lines = run("ping", "damage Alice", "hunger Alice");
        assertPrinted(lines, "MOTD: §cInGame | players 2/1");
        // Now each damage and hunger line lowers its value by one, to 19.0 and 19.
        assertPrinted(lines, "Alice has health 19.0");
        assertPrinted(lines, "Alice has food 19");
    }

    @Test
    public void blocksBreakAndStayOnlyAsTheRulesSay() {
        lobby("Alice", "Bob", "Carol");
        // Carol, as an op in creative, places the test blocks in Arena before the round: grass,
        // long grass, leaves and a chest at z 11 to 14.
        run("op Carol", "gamemode Carol creative", "move Carol 0 64 0 Arena");
        for (String type : Arrays.asList("grass 10 64 11", "long_grass 10 64 12", "leaves 10 64 13", "chest 10 64 14")) {
            run("place Carol " + type);
        }
        // Still in the lobby, Carol's place in adventure and Alice's place do not stay, and
        // Alice's break of the grass is undone.
        run("gamemode Carol adventure", "place Carol stone 0 64 1", "move Alice 0 64 0 Arena", "break Alice 10 64 11", "place Alice stone 0 64 2");
        assertEquals(Material.GRASS, block("Arena", 10, 64, 11));
        assertEquals(Material.AIR, block("Arena", 0, 64, 1));
        assertEquals(Material.AIR, block("Arena", 0, 64, 2));
        // Waiting 152 seconds puts the round past the friendly phase. From then on grass, long
        // grass and leaves break but the chest stays, and of the placed blocks only web and fire
        // stay.
        run("wait 152", "break Alice 10 64 11", "break Alice 10 64 12", "break Alice 10 64 13", "break Alice 10 64 14",
                "place Alice stone 0 64 3", "place Alice web 0 64 4", "place Alice fire 0 64 5");
        assertEquals(Arrays.asList(Material.AIR, Material.AIR, Material.AIR, Material.CHEST),
                Arrays.asList(block("Arena", 10, 64, 11), block("Arena", 10, 64, 12), block("Arena", 10, 64, 13), block("Arena", 10, 64, 14)));
        assertEquals(Arrays.asList(Material.AIR, Material.WEB, Material.FIRE), Arrays.asList(block("Arena", 0, 64, 3), block("Arena", 0, 64, 4), block("Arena", 0, 64, 5)));
        // Placed TNT turns into primed TNT at that block, and the block itself stays air.
        List<String> lines = run("place Alice tnt 0 64 6");
        assertPrinted(lines, "Spawned PRIMED_TNT at Arena 0.0 64.0 6.0");
        assertEquals(Material.AIR, block("Arena", 0, 64, 6));
    }

    @Test
    public void anExplosionDestroysNoBlock() {
        acceptLicense();
        run("join Alice", "op Alice", "gamemode Alice creative", "place Alice stone 0 64 1", "place Alice chest 1 64 1");
        // An explosion destroys no block, here in the main world outside any round.
        assertPrinted(run("explode world 0 64 0"), "Explosion at world 0.0 64.0 0.0 destroyed 0 blocks");
        World world = host.server.getWorld("world");
        assertEquals(Arrays.asList(Material.STONE, Material.CHEST), Arrays.asList(world.getBlockAt(0, 64, 1).getType(), world.getBlockAt(1, 64, 1).getType()));
    }

    @Test
    public void aDeathCountsForTheDeadAndTheKillerAndMakesASpectator() throws Exception {
        game("Alice", "Bob", "Carol");
        // Alice kills Bob, and Carol dies with no killer, which makes her a spectator.
        List<String> lines = run("kill Bob Alice", "kill Carol");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§cDer Spieler: §6Bob§c wurde von: §6Alice§c getötet!");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§cDer Spieler: §6Carol§c ist gestorben!");
        // The dead player still gets +10, and the killer gets +30.
        assertPrinted(lines, "[Bob] §aDu hast §6§l+10 §aerhalten!");
        assertPrinted(lines, "[Alice] §aDu hast §6§l+30 §aerhalten!");
        assertPrinted(lines, "[Carol] §e[§6SurvivalGames§e] §9» §c§aDu bist nun Spectator!");
        // After 0.1 seconds Bob is back at full health and still in survival; 0.15 seconds later
        // he is a spectator, so the switch falls in between.
        run("wait 0.1");
        assertEquals(20.0, player("Bob").getHealth(), 0);
        assertEquals(GameMode.SURVIVAL, player("Bob").getGameMode());
        run("wait 0.15");
        assertEquals(GameMode.SPECTATOR, player("Bob").getGameMode());
        run("quit Alice", "quit Bob");
        // The quits write the stats. Alice has 1 kill and 15 + 30 = 45 points; Bob has 1 death and
        // 15 + 10 = 25 points.
        assertEquals("1 0 1 45 0", stats("Alice"));
        assertEquals("0 0 1 25 1", stats("Bob"));
    }

    @Test
    public void aChestGetsLootOnceAndKeepsWhatIsLeftInIt() {
        lobby("Alice", "Bob");
        run("op Bob", "gamemode Bob creative", "move Bob 0 64 0 Arena", "place Bob chest 10 64 12", "gamemode Bob adventure", "move Alice 0 64 0 Arena");
        // In the lobby the chest does not open.
        assertPrinted(run("open Alice 10 64 12"), "Alice opens nothing");
        // After 122 seconds the round is past the lobby's 90 and the pregame's 30, and the opened
        // chest holds loot.
        run("wait 122", "open Alice 10 64 12");
        ItemStack[] loot = slots(player("Alice").getOpenInventory());
        assertTrue(Arrays.stream(loot).anyMatch(item -> item != null));
        // first is the first filled slot of the 27.
        int first = firstFilled(loot);
        // The search starts after first, so the found index is shifted back by first + 1. For
        // example, with first 3 the copy starts at slot 4, a hit at 2 gives 6, and no hit gives
        // 27.
        int second = firstFilled(Arrays.copyOfRange(loot, first + 1, 27)) + first + 1;
        // A spectator who looked into the chest clicks in the compass menu: the chest keeps its own contents.
        run("click Alice " + first, "click Alice " + second, "wait 0.05", "join Dave", "open Dave 10 64 12", "use Dave 8", "click Dave 0",
                "wait 0.05", "open Bob 10 64 12");
        // Alice took these two stacks by clicking them, and Dave's menu click took nothing, so Bob
        // must see the first loot minus those two.
        loot[first] = null;
        loot[second] = null;
        assertArrayEquals(loot, slots(player("Bob").getOpenInventory()));
    }

    @Test
    public void aPlayerJoiningDuringTheRoundSpectatesWithTheCompass() {
        game("Alice", "Bob");
        // A join during the round makes Dave a spectator and gets no join broadcast.
        List<String> lines = run("join Dave");
        assertPrinted(lines, "[Dave] §aDu bist nun Spectator!");
        assertFalse(lines.contains("[Broadcast] §6Der Spieler: §cDave §6hat das Spiel betreten."));
        Player dave = player("Dave");
        assertEquals(GameMode.SPECTATOR, dave.getGameMode());
        // Dave is placed exactly at Alice's location.
        assertEquals(player("Alice").getLocation(), dave.getLocation());
        // Slot 8 holds the Spectate compass, and using it lists one player head for each player in
        // the round.
        assertEquals("COMPASS x1 '§aSpectate'", String.valueOf(dave.getInventory().getItem(8)));
        assertPrinted(run("use Dave 8"), "[Dave] opens §aSpectate: [0: SKULL_ITEM:3 x1 (Alice), 1: SKULL_ITEM:3 x1 (Bob)]");
    }

    @Test
    public void theLastPlayerLeftWinsAndTheServerReloads() throws Exception {
        game("Alice", "Bob", "Carol");
        // The board shows three players left and a round clock of 09:28.
        assertTrue(sidebarScores("Alice"), sidebarScores("Alice").contains("§9» §f§l§o3") && sidebarScores("Alice").contains("§9» §f§l§o09:28"));
        // Carol leaves and Alice kills Bob, so Alice is the last one left and has won within 3
        // seconds.
        List<String> lines = run("quit Carol", "kill Bob Alice", "wait 3");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§c§lDer Spieler: §6§l§oAlice §c§lhat die SurvivalGames gewonnen!");
        assertPrinted(lines, "[Alice] §aDu hast §6§l+150 §aerhalten!");
        // The whole log must hold no line reporting an exception.
        assertFalse(String.join("\n", host.server.log).contains("generated an exception"));
        assertPrinted(run("ping"), "MOTD: §4Ending | players 2/1");
        // Within 10 seconds come both stop announcements and the reload.
        lines = run("wait 10");
        assertPrinted(lines, "[Broadcast] §cDer Server wird in kürze gestoppt..");
        assertPrinted(lines, "[Broadcast] §4§l§oDer Server wird gestoppt!");
        assertPrinted(lines, "Reload complete.");
        // Alice has 1 kill and 1 win, for 15 + 30 + 150 = 195 points.
        assertEquals("1 1 1 195 0", stats("Alice"));
    }

    @Test
    public void whenTheTimeIsUpThoseLeftGetPointsAndTheFirstWins() throws Exception {
        game("Alice", "Bob");
        // Within 571 seconds the time runs out. Each player left gets +50, and Alice, the first of
        // them, wins.
        List<String> lines = run("wait 571");
        assertPrinted(lines, "[Bob] §aDu hast §6§l+50 §aerhalten!");
        assertPrinted(lines, "[Broadcast] §e[§6SurvivalGames§e] §9» §c§c§lDer Spieler: §6§l§oAlice §c§lhat die SurvivalGames gewonnen!");
        assertPrinted(run("wait 8"), "Reload complete.");
        // Alice has 15 + 50 + 150 = 215 points and Bob 15 + 50 = 65, with no kills.
        assertEquals("0 1 1 215 0", stats("Alice"));
        assertEquals("0 0 1 65 0", stats("Bob"));
    }

    @Test
    public void whenTheTimeIsUpWithNobodyLeftTheServerStillReloads() {
        game("Alice", "Bob");
        // Even with every player gone, the time still runs out and the reload still comes within
        // 580 seconds.
        assertPrinted(run("quit Alice", "quit Bob", "wait 580"), "Reload complete.");
    }

    @Test
    public void editedTranslationsAndSettingsTakeEffectAfterTheRefresh() throws Exception {
        acceptLicense();
        // These edits reach the table behind the running plugin, after the acceptance has loaded
        // the old values.
        sql(URL + "sg_test", "UPDATE translation SET trans='Hallo %player%!' WHERE path='player.join'", "UPDATE configuration SET value='8' WHERE path='maxPlayers'");
        // Before the refresh the old values still hold, so max is still 1.
        assertPrinted(run("join Alice", "ping"), "MOTD: §aLobby | players 1/1");
        // Thirty seconds later the refresh has loaded the edits: Bob's join uses the new text with
        // %player% filled in, and max reads 8.
        List<String> lines = run("wait 30", "join Bob", "ping");
        assertPrinted(lines, "[Broadcast] Hallo Bob!");
        assertPrinted(lines, "MOTD: §aLobby | players 2/8");
    }

    @Test
    public void disablingThePluginWritesEveryPlayersStats() throws Exception {
        acceptLicense();
        run("join Alice", "join Bob");
        // The disable alone writes the cached stats of both players online, with JOINED 2 each.
        host.server.getPluginManager().disablePlugin(host.server.getPluginManager().getPlugins().get(0));
        assertEquals(Arrays.asList("2", "2"), rows("SELECT JOINED FROM playerdata"));
    }

    /**
     * Copies the slots one by one, so a snapshot can be compared after the chest changes.
     */
    private static ItemStack[] slots(org.bukkit.inventory.Inventory inventory) {
        ItemStack[] items = new ItemStack[inventory.getSize()];
        for (int i = 0; i < items.length; i++) {
            items[i] = inventory.getItem(i);
        }
        return items;
    }

    /**
     * The index of the first non-null slot, or the array length when every slot is empty.
     */
    private static int firstFilled(ItemStack[] items) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                return i;
            }
        }
        return items.length;
    }
}
