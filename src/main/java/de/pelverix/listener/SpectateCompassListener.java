/*
 * Opens a spectate menu for players not in the living list who right-click while holding the
 * compass named "§aSpectate". The menu has 54 slots and one player head per living player, added
 * in list order. Outside GAME and FRIENDLY every interact event is cancelled, but the menu checks
 * below still run afterwards.
 */
package de.pelverix.listener;

import de.pelverix.game.GamePhase;
import de.pelverix.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public final class SpectateCompassListener implements Listener {

    @EventHandler
    private static void onSpectateCompassUse(final PlayerInteractEvent event) {
        if (Main.instance.getGameState() != GamePhase.GAME && Main.instance.getGameState() != GamePhase.FRIENDLY) {
            event.setCancelled(true);
        }

        if ((event.getAction().equals(Action.RIGHT_CLICK_AIR)) || (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
            if (event.getItem() != null) {
                if ((event.getItem().getType().equals(Material.COMPASS)) && (!Main.instance.players.contains(event.getPlayer())) && (event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aSpectate"))) {
                    // chest inventories need a size that is a multiple of 9
                    Inventory inv = Bukkit.createInventory(null, 54, "§aSpectate:");
                    for (Player player : Main.instance.players) {
                        // Damage value 3 selects the player-head variant of the skull item.
                        ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                        SkullMeta meta = (SkullMeta) item.getItemMeta();
                        meta.setOwner(player.getName());
                        item.setItemMeta(meta);
                        // addItem fills the first free slot; with more than 54 living players the
                        // extra heads do not fit.
                        inv.addItem(item);
                    }
                    event.getPlayer().openInventory(inv);
                }
            }
        }
    }

}
