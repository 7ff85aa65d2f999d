/* Stand-in for Bukkit's FoodLevelChangeEvent (stubs/, see README.md). */
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event {
}
