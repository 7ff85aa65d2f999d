/* Stand-in for a Bukkit entity: where it is and how long it has lived (stubs/, see README.md). */
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private Location location;
    private int ticksLived;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    public void setTicksLived(int ticksLived) {
        this.ticksLived = ticksLived;
    }
}
