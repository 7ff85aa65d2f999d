/* Stand-in for Bukkit's EntityDamageEvent (stubs/, see README.md). */
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
}
