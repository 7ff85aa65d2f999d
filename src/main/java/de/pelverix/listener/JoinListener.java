/*
 * On join the player's stats are loaded or created, registered in Main.instance.playerStats and
 * credited with a join. Health, food, level, experience and inventory are reset, and the mode is
 * set to adventure. In LOBBY the join is announced. In any other phase the player joins silently
 * as a spectator at the first living player, holding the spectate compass in slot 8. Every joiner
 * then sees each stat and gets the lobby scoreboard. Logins are refused when PlayerLookup returns
 * null for the name.
 */
package de.pelverix.listener;

import de.pelverix.game.GamePhase;
import de.pelverix.lookup.PlayerLookup;
import de.pelverix.main.Main;
import de.pelverix.scoreboard.ScoreboardFactory;
import de.pelverix.stats.PlayerStats;
import de.pelverix.stats.StatType;
import de.pelverix.storage.DatabaseConfig;
import de.pelverix.translation.TranslationStore;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class JoinListener implements Listener {

    private TranslationStore messages;
    private DatabaseConfig database;

    public JoinListener(TranslationStore messages, DatabaseConfig dbConfig) {
        this.messages = messages;
        this.database = dbConfig;
    }

    @EventHandler
    private void onPlayerJoin(final PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        PlayerStats playerStats = new PlayerStats(player, database).loadStats().ensureRecord().loadStats();
        // Other listeners read this entry with get, including QuitListener's upload, so it must
        // exist for every online player.
        Main.instance.playerStats.put(player, playerStats);
        playerStats.addStat(StatType.JOINED, 1);
        player.setHealth(20D);
        player.setFoodLevel(20);
        player.setLevel(0);
        player.setExp(0);
        player.setHealthScale(1D);
        player.setHealthScaled(true);
        player.setGameMode(GameMode.ADVENTURE);
        player.getInventory().clear();
        if(Main.instance.getGameState().equals(GamePhase.LOBBY)) {
            event.setJoinMessage(messages.getTranslation("player.join").replace("%player%", player.getName()));
        } else {
            player.setGameMode(GameMode.SPECTATOR);
            event.setJoinMessage(null);
            player.sendMessage(messages.getTranslation("Player.deathMessage"));
            player.teleport(Main.instance.players.get(0));
            ItemStack compass = new ItemStack(Material.COMPASS);
            ItemMeta meta = compass.getItemMeta();
            // This name must match the one SpectateCompassListener compares, case aside, or the
            // compass does nothing.
            meta.setDisplayName("§aSpectate");
            compass.setItemMeta(meta);
            // Slot 8 is the last hotbar slot.
            player.getInventory().setItem(8, compass);
        }
        player.getInventory().setArmorContents(null);
        player.sendMessage("§c====================");
        // One line per StatType, name in lower case, followed by the value just loaded and
        // counted.
        for(StatType type : StatType.values()) {
            player.sendMessage("§6" + type.name().toLowerCase() + " §a>> §5" + playerStats.getStat(type));
        }
        player.sendMessage("§c====================");
        player.setScoreboard(ScoreboardFactory.buildLobbyScoreboard());
    }

    @EventHandler
    private static void onPlayerLogin(final PlayerLoginEvent event) {
        if(PlayerLookup.lookup(event.getPlayer().getName()) == null) {
            // A null lookup result refuses the login with this message.
            event.disallow(null, "§cYou're not really!");
        }
    }

}
