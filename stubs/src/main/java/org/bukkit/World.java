/* Stand-in for a Bukkit world: its settings and its blocks, kept by coordinates and AIR until
   placed (stubs/, see README.md). */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;

public class World {
    private final String name;
    private final Map<Location, Block> blocks = new HashMap<>();
    private long time;
    private boolean thundering = true;
    private boolean autoSave = true;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the value as given, so setTime(30000) reads back 30000, where Bukkit keeps the time
     * of day from 0 to 23999 and would give 6000.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public Block getBlockAt(int x, int y, int z) {
        Location location = new Location(this, x, y, z);
        Block block = blocks.get(location);
        if (block == null) {
            block = new Block(location);
            blocks.put(location, block);
        }
        return block;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Bukkit.getServer().print("Spawned " + type + " at " + location);
        return type == EntityType.PRIMED_TNT ? new TNTPrimed(location) : new Entity(location);
    }

    public long getTime() {
        return time;
    }

    public boolean isThundering() {
        return thundering;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public enum Environment {
        NORMAL
    }
}
