/* Stand-in for Bukkit's WorldCreator: gets a loaded world by name or creates it (stubs/, see
   README.md). */
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) {
        this.name = name;
    }

    public WorldCreator environment(World.Environment environment) {
        return this;
    }

    public WorldCreator generateStructures(boolean generate) {
        return this;
    }

    public World createWorld() {
        return Bukkit.getServer().createWorld(name);
    }
}
