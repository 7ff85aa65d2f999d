/* Stand-in for Bukkit's Listener (stubs/, see README.md). */
package org.bukkit.event;

public interface Listener {
}
