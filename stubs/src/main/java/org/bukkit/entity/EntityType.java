/* Stand-in for Bukkit's EntityType (stubs/, see README.md). */
package org.bukkit.entity;

public enum EntityType {
    PRIMED_TNT
}
