/* Stand-in for Bukkit 1.8.8's Sound: the sounds the plugin plays (stubs/, see README.md). */
package org.bukkit;

public enum Sound {
    CHICKEN_EGG_POP, ENDERMAN_TELEPORT, LEVEL_UP, WITHER_DEATH
}
