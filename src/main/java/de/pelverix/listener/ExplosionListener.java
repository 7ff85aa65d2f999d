/*
 * Clears every explosion's block list so explosions, including primed TNT from placed blocks,
 * destroy no blocks.
 */
package de.pelverix.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public final class ExplosionListener implements Listener{

    @EventHandler
    private static void onEntityExplode(final EntityExplodeEvent event) {
        event.blockList().clear();
    }
}
