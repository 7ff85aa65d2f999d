/* Stand-in for a Bukkit block: its type, and the 27-slot inventory a chest keeps (stubs/, see
   README.md). */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    private Inventory inventory;

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Location getLocation() {
        return location;
    }

    public BlockState getState() {
        return type == Material.CHEST ? new Chest(this) : new BlockState(this);
    }

    Inventory getInventory() {
        if (inventory == null) {
            inventory = new Inventory(27, "Chest");
        }
        return inventory;
    }
}
