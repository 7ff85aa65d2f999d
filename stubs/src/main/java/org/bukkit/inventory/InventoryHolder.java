/* Stand-in for Bukkit's InventoryHolder (stubs/, see README.md). */
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
