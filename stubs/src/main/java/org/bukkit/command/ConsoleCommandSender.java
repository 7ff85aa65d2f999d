/* Stand-in for Bukkit's ConsoleCommandSender: what it is sent is printed (stubs/, see README.md). */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
