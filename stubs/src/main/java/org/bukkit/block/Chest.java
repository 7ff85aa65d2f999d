/* Stand-in for Bukkit's Chest state: the chest block's own inventory (stubs/, see README.md). */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
    public Chest(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return getBlock().getInventory();
    }
}
