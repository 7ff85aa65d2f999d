/*
 * Limits block changes. Operators in creative mode bypass every check, while all other players are
 * blocked outside the GAME phase. In GAME, only grass, long grass and leaves may be broken. A
 * placed TNT block spawns primed TNT at its spot, and any placed block other than web or fire is
 * turned back to air straight after placing.
 */
package de.pelverix.listener;

import de.pelverix.game.GamePhase;
import de.pelverix.main.Main;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public final class BlockListener implements Listener {

    @EventHandler
    private static void onBlockBreak(final BlockBreakEvent event) {
        if(event.getPlayer().isOp() && event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
            // Explicitly uncancelling overrides a cancellation set by an earlier handler.
            event.setCancelled(false);
            return;
        }
        if(Main.instance.getGameState() != GamePhase.GAME) {
            event.setCancelled(true);
            return;
        }

        final Material mat = event.getBlock().getType();

        // Breaking any other material in GAME is cancelled.
        if(!mat.equals(Material.GRASS) && !mat.equals(Material.LONG_GRASS) && !mat.equals(Material.LEAVES)) {
            event.setCancelled(true);
            return;
        }
    }

    @EventHandler
    private static void onBlockPlace(final BlockPlaceEvent event) {
        if(event.getPlayer().isOp() && event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
            event.setCancelled(false);
            return;
        }
        if(Main.instance.getGameState() != GamePhase.GAME) {
            event.setCancelled(true);
            return;
        }

        final Material mat = event.getBlock().getType();

        if (mat.equals(Material.TNT)) {
            TNTPrimed tnt = (TNTPrimed) event.getBlock().getLocation().getWorld().spawnEntity(event.getBlock().getLocation(), EntityType.PRIMED_TNT);
            tnt.setTicksLived(5);
        }

        // The event itself is not cancelled, so the item is used up even when the block is removed
        // here.
        final BlockState state = event.getBlock().getState();
        if (state.getType().equals(Material.WEB) || state.getType().equals(Material.FIRE)) {
            return;
        } else {
            // TNT also reaches this line and is turned into air, leaving only the primed entity;
            // update(true) forces the state to be written.
            state.setType(Material.AIR);
            state.update(true);
        }
    }
}
