/* Stand-in for Bukkit's block Action (stubs/, see README.md). */
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
