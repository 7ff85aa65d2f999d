/* Stand-in for Bukkit's TNTPrimed (stubs/, see README.md). */
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
    public TNTPrimed(Location location) {
        super(location);
    }
}
