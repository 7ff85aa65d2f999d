/*
 * On quit it uploads the player's stats and removes their stats entry only if they are still among
 * the living players. It also forgets their last chest and broadcasts the translated quit message.
 */
package de.pelverix.listener;

import de.pelverix.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public final class QuitListener implements Listener {

    @EventHandler
    private static void onPlayerQuit(final PlayerQuitEvent event) {
        // Needs the stats entry that JoinListener puts on join.
        Main.instance.playerStats.get(event.getPlayer()).uploadStats();

        if(Main.instance.players.contains(event.getPlayer())) {
           Main.instance.playerStats.remove(event.getPlayer());
        }

        ChestListener.lastChestByPlayer.remove(event.getPlayer());
        event.setQuitMessage(Main.instance.translations.getTranslation("player.quit").replace("%player%", event.getPlayer().getName()));
    }
}
