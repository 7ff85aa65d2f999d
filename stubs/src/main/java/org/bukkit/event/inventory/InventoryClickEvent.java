/* Stand-in for Bukkit's InventoryClickEvent (stubs/, see README.md). */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final Inventory clickedInventory;

    public InventoryClickEvent(Player whoClicked, Inventory clickedInventory) {
        this.whoClicked = whoClicked;
        this.clickedInventory = clickedInventory;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    /**
     * Given outright here; Bukkit derives it from the clicked slot.
     */
    public Inventory getClickedInventory() {
        return clickedInventory;
    }
}
