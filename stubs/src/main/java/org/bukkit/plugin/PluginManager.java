/* Stand-in for Bukkit's PluginManager: loads plugins from plugin.yml, enables and disables them,
   and calls their @EventHandler methods for each event fired (stubs/, see README.md). */
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    /** Where each plugin was loaded from: its jar, or null for the class path. */
    private final Map<JavaPlugin, File> sources = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public List<JavaPlugin> getPlugins() {
        return new ArrayList<>(plugins);
    }

    /** Reads plugin.yml from the jar (or, for null, from the class path) and creates its main class. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File jar) throws IOException, ReflectiveOperationException {
        ClassLoader loader = jar == null ? getClass().getClassLoader()
                : new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("No plugin.yml in " + (jar == null ? "the class path" : jar));
            }
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Object commands = description.get("commands");
        plugin.init((String) description.get("name"),
                commands == null ? new HashMap<String, Map<String, Object>>() : (Map<String, Map<String, Object>>) commands);
        plugins.add(plugin);
        sources.put(plugin, jar);
        server.print("[" + plugin.getName() + "] Loading " + plugin.getName() + " v" + description.get("version"));
        return plugin;
    }

    /** A throw in onEnable is printed and leaves the plugin disabled. Enabling an enabled plugin does nothing. */
    public void enablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        server.print("[" + plugin.getName() + "] Enabling " + plugin.getName());
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            server.print("Error occurred while enabling " + plugin.getName() + ": " + e);
            e.printStackTrace(System.out);
            drop(plugin);
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        server.print("[" + plugin.getName() + "] Disabling " + plugin.getName());
        try {
            plugin.setEnabled(false);
        } catch (Throwable e) {
            server.print("Error occurred while disabling " + plugin.getName() + ": " + e);
            e.printStackTrace(System.out);
        }
        drop(plugin);
    }

    /** Leaves the plugin disabled, with none of its listeners or tasks. */
    private void drop(JavaPlugin plugin) {
        server.getScheduler().cancelTasks(plugin);
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    public void reload() {
        List<JavaPlugin> old = getPlugins();
        for (JavaPlugin plugin : old) {
            disablePlugin(plugin);
        }
        for (JavaPlugin plugin : old) {
            plugins.remove(plugin);
            try {
                enablePlugin(loadPlugin(sources.remove(plugin)));
            } catch (IOException | ReflectiveOperationException e) {
                server.print("Could not load " + plugin.getName() + ": " + e);
            }
        }
    }

    /** Collects the listener's methods annotated @EventHandler, private and static ones too. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only methods declared on the listener's own class are found; Bukkit also collects
        // inherited public handler methods through getMethods.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /** Calls each handler for this kind of event, in the order they were registered. */
    public <T extends Event> T callEvent(T event) {
        // Handlers run only in registration order: there is no EventPriority sorting, and
        // ignoreCancelled handlers are not skipped once an event is cancelled, where Bukkit does
        // both. Unlike Bukkit's void callEvent, this one returns the event so the caller can read
        // its outcome.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(Modifier.isStatic(handler.method.getModifiers()) ? null : handler.listener, event);
                } catch (InvocationTargetException e) {
                    server.print("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName() + ": " + e.getCause());
                    e.getCause().printStackTrace(System.out);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    private static final class Handler {
        final JavaPlugin plugin;
        final Listener listener;
        final Method method;

        Handler(JavaPlugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }
}
