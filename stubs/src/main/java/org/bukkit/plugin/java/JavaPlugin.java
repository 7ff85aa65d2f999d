/* Stand-in for Bukkit's JavaPlugin: a plugin's main class as the host loads it from plugin.yml
   (stubs/, see README.md). */
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private boolean enabled;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** The loaded plugin whose main class is the given one. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        for (JavaPlugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin.getClass() == type) {
                return type.cast(plugin);
            }
        }
        throw new IllegalArgumentException(type + " is not a loaded plugin");
    }

    /** Called by the plugin manager when it loads the plugin from its plugin.yml. */
    public final void init(String name, Map<String, Map<String, Object>> commands) {
        this.name = name;
        for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
            Object usage = command.getValue() == null ? null : command.getValue().get("usage");
            this.commands.put(command.getKey(), new PluginCommand((String) usage, this));
        }
    }

    /** Called by the plugin manager; enabling runs onEnable (a throw leaves it disabled), disabling onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (!enabled) {
            onDisable();
            return;
        }
        try {
            onEnable();
        } catch (Throwable e) {
            this.enabled = false;
            throw e;
        }
    }
}
