/*
 * Gives each chest a lasting loot layout during the GAME and FRIENDLY phases. A right-click
 * records the chest as the player's last chest. It then refills it from LootTable.items if its
 * location has a stored layout, or else fills it from LootTable.randomLoot() and stores that
 * layout. Later clicks in a chest inventory save that chest's current contents back, so taken or
 * moved items stay that way on the next open. The shared map lastChestByPlayer links both
 * handlers, and QuitListener removes leaving players from it.
 */
package de.pelverix.listener;

import de.pelverix.game.GamePhase;
import de.pelverix.loot.LootTable;
import de.pelverix.main.Main;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public final class ChestListener implements Listener {

    /**
     * Last right-clicked chest per player, overwritten on each right-click of a chest.
     */
    public static HashMap<Player, Location> lastChestByPlayer = new HashMap<>();

    @EventHandler
    private static void onChestInteract(final PlayerInteractEvent event) {
        if(Main.instance.getGameState() == GamePhase.GAME || Main.instance.getGameState() == GamePhase.FRIENDLY) {
            if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                if(event.getClickedBlock() == null) return;
                if(event.getClickedBlock().getType().equals(Material.CHEST)) {
                    // Recorded before filling so onChestClick knows which chest to save.
                    lastChestByPlayer.put(event.getPlayer(), event.getClickedBlock().getLocation());
                    Chest chest = (Chest) event.getClickedBlock().getState();
                    if(LootTable.items.containsKey(chest.getBlock().getLocation())) {
                        // Clearing first leaves slots missing from the stored map empty.
                        chest.getInventory().clear();
                        for(final Integer slot : LootTable.items.get(chest.getBlock().getLocation()).keySet()) {
                            chest.getInventory().setItem(slot, LootTable.items.get(chest.getBlock().getLocation()).get(slot));
                        }
                    } else {
                        chest.getInventory().clear();
                        final HashMap<Integer, ItemStack> currentLoot = LootTable.randomLoot();
                        for(final Integer slot : currentLoot.keySet()) {
                            chest.getInventory().setItem(slot, currentLoot.get(slot));
                        }
                        // The layout just placed is stored, so the next open of this chest shows
                        // the same items instead of new random loot.
                        LootTable.items.put(chest.getBlock().getLocation(), currentLoot);
                    } return;
                }
            } return;
        }
    }

    /**
     * Any click in a chest-type inventory snapshots every slot of the clicker's last right-clicked
     * chest, from 0 to size minus 1, and stores it under that chest.
     */
    @EventHandler
    private static void onChestClick(final InventoryClickEvent event) {
        // clicks outside any inventory have no clicked inventory
        if(event.getClickedInventory() == null) return;
        final Location location = lastChestByPlayer.get(event.getWhoClicked());
        // The saved location is the last right-clicked chest, whichever chest-type inventory is
        // being clicked.
        if(location != null && event.getClickedInventory().getType().equals(InventoryType.CHEST)) {
            // The click changes the inventory after this event, so the chest is read a tick later.
            new BukkitRunnable() {
                public void run() {
                    Inventory inventory = ((Chest) location.getBlock().getState()).getInventory();
                    HashMap<Integer, ItemStack> items = new HashMap<>();
                    for(int i = 0; i < inventory.getSize(); i++) {
                        // Empty slots are stored as null, which becomes an empty slot again when
                        // the layout is placed back on the next open.
                        items.put(i, inventory.getItem(i));
                    }
                    LootTable.items.put(location, items);
                }
            }.runTaskLater(Main.instance, 1L);
        }
    }
}
