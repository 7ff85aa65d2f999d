/* Stand-in for Bukkit's DisplaySlot (stubs/, see README.md). */
package org.bukkit.scoreboard;

public enum DisplaySlot {
    SIDEBAR
}
