/* Stand-in for Bukkit's PluginCommand: a command from plugin.yml and its executor (stubs/, see
   README.md). */
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin owner;
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage, JavaPlugin owner) {
        this.usage = usage == null ? "/<command>" : usage;
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** As on a server: a command of a disabled plugin fails, and one that returns false gets its usage. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "': the plugin is disabled.");
            return false;
        }
        if (executor == null || !executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage.replace("<command>", label));
            return false;
        }
        return true;
    }
}
