/*
 * Cancels all food level changes outside the GAME phase, so hunger stays at the full 20 that is
 * set on join until the game proper starts.
 */
package de.pelverix.listener;

import de.pelverix.game.GamePhase;
import de.pelverix.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public final class FoodListener implements Listener {

    @EventHandler
    private static void onFoodLevelChange(final FoodLevelChangeEvent event) {
        if(Main.instance.getGameState() != GamePhase.GAME) {
            event.setCancelled(true);
        } else {
            return;
        }
    }
}
