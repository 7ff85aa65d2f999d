/*
 * Cancels all entity damage unless the state is GAME, so no one is hurt in phases such as LOBBY,
 * PREGAME or FRIENDLY.
 */
package de.pelverix.listener;

import de.pelverix.game.GamePhase;
import de.pelverix.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public final class DamageListener implements Listener {

    @EventHandler
    private static void onEntityDamage(final EntityDamageEvent event) {
        if(Main.instance.getGameState() != GamePhase.GAME) {
            event.setCancelled(true);
        } else {
            return;
        }
    }
}
