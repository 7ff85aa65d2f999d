/* Stand-in for Bukkit's GameMode (stubs/, see README.md). */
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
