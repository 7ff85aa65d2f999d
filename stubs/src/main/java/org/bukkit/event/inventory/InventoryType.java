/* Stand-in for Bukkit's InventoryType (stubs/, see README.md). */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER
}
