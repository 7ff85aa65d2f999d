/*
 * During PREGAME, each move by a living player teleports them to the player entity's own location,
 * which is still the position before the move. This holds them in place.
 */
package de.pelverix.listener;

import de.pelverix.game.GamePhase;
import de.pelverix.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public final class PreGameMoveListener implements Listener {

    @EventHandler
    private static void onPlayerMove(final PlayerMoveEvent event) {
        if(Main.instance.getGameState() == GamePhase.PREGAME) {
            if(Main.instance.players.contains(event.getPlayer())) {
                event.getPlayer().teleport(event.getPlayer());
            }
        } else {
            return;
        }
    }
}
