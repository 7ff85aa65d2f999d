/* Stand-in for Bukkit's Command (stubs/, see README.md). */
package org.bukkit.command;

public abstract class Command {
}
