/* Stand-in for a Bukkit 1.8.8 server (stubs/, see README.md): loads the plugin from its jar, or
   with no jar from the class path, starts the profile stand-in and points the plugin's lookup at
   it, then does one action a line, as players and time act on a server, and prints what follows. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

public final class Host {
    /** The setting that points the plugin's player lookup at a profile service. */
    public static final String LOOKUP = "de.pelverix.lookup.url";

    public final Server server = new Server();

    public Host(File jar) throws IOException {
        Bukkit.setServer(server);
        if (System.getProperty(LOOKUP) == null) {
            System.setProperty(LOOKUP, ProfileService.start());
        }
        try {
            server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(jar));
        } catch (IOException | ReflectiveOperationException e) {
            server.print("Could not load the plugin: " + e);
        }
    }

    /** java -jar bukkit-standin.jar PLUGIN.jar, then one action a line on standard input. */
    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        new Host(args.length > 0 ? new File(args[0]) : null).run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.exit(0);
    }

    /** Does each line until stop or the end, which stops too. */
    public void run(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            if (!execute(line)) {
                return;
            }
        }
        execute("stop");
    }

    /** Does what one console line says; false once it says stop. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) {
            return true;
        }
        server.print("> " + line.trim());
        try {
            if (words.length > 1 && words[1].startsWith("/")) {
                command(player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                return true;
            }
            switch (words[0]) {
                case "join":
                    join(line.trim().substring(5).trim());
                    break;
                case "quit":
                    quit(player(words[1]));
                    break;
                case "op":
                    player(words[1]).setOp(true);
                    break;
                case "gamemode":
                    player(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
                    break;
                case "move":
                    move(player(words[1]), location(words.length > 5 ? Bukkit.getWorld(words[5]) : player(words[1]).getLocation().getWorld(), words, 2));
                    break;
                case "place":
                    place(player(words[1]), Material.valueOf(words[2].toUpperCase()), block(player(words[1]).getLocation().getWorld(), words, 3));
                    break;
                case "break":
                    breakBlock(player(words[1]), block(player(words[1]).getLocation().getWorld(), words, 2));
                    break;
                case "damage":
                    damage(player(words[1]));
                    break;
                case "hunger":
                    hunger(player(words[1]));
                    break;
                case "kill":
                    kill(player(words[1]), words.length > 2 ? player(words[2]) : null);
                    break;
                case "open":
                    open(player(words[1]), block(player(words[1]).getLocation().getWorld(), words, 2));
                    break;
                case "click":
                    click(player(words[1]), Integer.parseInt(words[2]));
                    break;
                case "use":
                    use(player(words[1]), Integer.parseInt(words[2]));
                    break;
                case "explode":
                    explode(block(Bukkit.getWorld(words[1]), words, 2));
                    break;
                case "ping":
                    ping();
                    break;
                case "wait":
                    waitSeconds(Double.parseDouble(words[1]));
                    break;
                case "show":
                    show(player(words[1]));
                    break;
                case "stop":
                    stop();
                    return false;
                default:
                    server.print("Unknown action: " + words[0]);
            }
        } catch (RuntimeException e) {
            server.print("Cannot do '" + line.trim() + "': " + e);
        }
        return true;
    }

    private <T extends Event> T call(T event) {
        return server.getPluginManager().callEvent(event);
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private static Location location(World world, String[] words, int from) {
        if (world == null) {
            throw new IllegalArgumentException("no such world");
        }
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private static Block block(World world, String[] words, int from) {
        Location at = location(world, words, from);
        return world.getBlockAt(at.getBlockX(), at.getBlockY(), at.getBlockZ());
    }

    /** A login that ends with any result but ALLOWED is refused. */
    public void join(String name) {
        Player player = new Player(name, Bukkit.getWorld("world").getSpawnLocation());
        PlayerLoginEvent login = call(new PlayerLoginEvent(player));
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            server.print(name + " could not log in: " + login.getKickMessage());
            return;
        }
        player.setOnline(true);
        server.getOnlinePlayers().add(player);
        PlayerJoinEvent join = call(new PlayerJoinEvent(player, "§e" + name + " joined the game"));
        if (join.getJoinMessage() != null) {
            server.broadcastMessage(join.getJoinMessage());
        }
    }

    public void quit(Player player) {
        PlayerQuitEvent quit = call(new PlayerQuitEvent(player, "§e" + player.getName() + " left the game"));
        server.getOnlinePlayers().remove(player);
        player.setOnline(false);
        if (quit.getQuitMessage() != null) {
            server.broadcastMessage(quit.getQuitMessage());
        }
    }

    /** As a server does, the first plugin that declares the command gets it. */
    public void command(Player player, String label, String[] args) {
        for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(player, label, args);
                return;
            }
        }
        player.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    /** A cancelled move leaves the player where they were; a teleport in the event keeps its place. */
    public void move(Player player, Location to) {
        player.wasTeleported();
        // The event is built from the player alone, with no from or to, so a handler cannot read
        // or change the destination as Bukkit's setTo allows.
        PlayerMoveEvent move = call(new PlayerMoveEvent(player));
        if (!move.isCancelled() && !player.wasTeleported()) {
            player.teleport(to);
        }
        server.print(player.getName() + " is at " + player.getLocation());
    }

    public void place(Player player, Material type, Block block) {
        Material before = block.getType();
        block.setType(type);
        if (call(new BlockPlaceEvent(block, player)).isCancelled()) {
            block.setType(before);
        }
        server.print("Block at " + block.getLocation() + ": " + block.getType());
    }

    public void breakBlock(Player player, Block block) {
        if (!call(new BlockBreakEvent(block, player)).isCancelled()) {
            block.setType(Material.AIR);
        }
        server.print("Block at " + block.getLocation() + ": " + block.getType());
    }

    public void damage(Player player) {
        // The event carries no entity, cause or amount, and each call takes exactly 1 health;
        // Bukkit fills in all three.
        if (!call(new EntityDamageEvent()).isCancelled()) {
            player.setHealth(player.getHealth() - 1);
        }
        server.print(player.getName() + " has health " + player.getHealth());
    }

    public void hunger(Player player) {
        // No entity or new level is given to the event, and the food level always drops by exactly
        // 1.
        if (!call(new FoodLevelChangeEvent()).isCancelled()) {
            player.setFoodLevel(player.getFoodLevel() - 1);
        }
        server.print(player.getName() + " has food " + player.getFoodLevel());
    }

    public void kill(Player player, Player killer) {
        player.setKiller(killer);
        player.setHealth(0);
        String message = player.getName() + (killer == null ? " died" : " was slain by " + killer.getName());
        // The death event has no drops or experience for handlers to adjust, unlike Bukkit's.
        PlayerDeathEvent death = call(new PlayerDeathEvent(player, message));
        if (death.getDeathMessage() != null) {
            server.broadcastMessage(death.getDeathMessage());
        }
    }

    /** Right-clicks the block with an empty hand; a chest opens unless the event is cancelled. */
    public void open(Player player, Block block) {
        boolean cancelled = call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, block)).isCancelled();
        if (!cancelled && block.getType() == Material.CHEST) {
            player.openInventory(((Chest) block.getState()).getInventory());
        } else {
            server.print(player.getName() + " opens nothing");
        }
    }

    /** A click in the open inventory that is not cancelled takes the item in that slot. */
    public void click(Player player, int slot) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        ItemStack item = inventory.getItem(slot);
        // The click event holds no slot or click type, so handlers see only who clicked and in
        // which inventory; Bukkit's event reports both.
        if (!call(new InventoryClickEvent(player, inventory)).isCancelled() && item != null) {
            inventory.setItem(slot, null);
            player.getInventory().addItem(item);
            server.print("[" + player.getName() + "] takes " + item);
        }
    }

    /** Right-clicks the air holding the item in that slot. */
    public void use(Player player, int slot) {
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(slot), null));
    }

    /** Every block but air next to the centre is in the explosion's block list, and those left in it are destroyed. */
    public void explode(Block centre) {
        List<Block> blocks = new ArrayList<>();
        Location at = centre.getLocation();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    Block block = at.getWorld().getBlockAt(at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z);
                    if (block.getType() != Material.AIR) {
                        blocks.add(block);
                    }
                }
            }
        }
        // The event gets only the block list, with no exploding entity, location or yield, and no
        // items drop, where Bukkit supplies and uses all of these; only the 3 by 3 by 3 cube
        // around the centre is hit.
        EntityExplodeEvent explosion = call(new EntityExplodeEvent(blocks));
        if (!explosion.isCancelled()) {
            for (Block block : explosion.blockList()) {
                block.setType(Material.AIR);
            }
        }
        server.print("Explosion at " + at + " destroyed " + explosion.blockList().size() + " blocks");
    }

    public void ping() {
        // The MOTD and the limit of 20 players are fixed here, where a server takes them from its
        // settings.
        ServerListPingEvent ping = call(new ServerListPingEvent("A Minecraft Server", 20));
        server.print("MOTD: " + ping.getMotd() + " | players " + server.getOnlinePlayers().size() + "/" + ping.getMaxPlayers());
    }

    /** Lets the server run for that long, 20 ticks a second. */
    public void waitSeconds(double seconds) {
        for (long tick = Math.round(seconds * 20); tick > 0; tick--) {
            server.getScheduler().tick();
        }
    }

    public void show(Player player) {
        server.print(player.getName() + ": " + player.getGameMode() + ", health " + player.getHealth() + ", food "
                + player.getFoodLevel() + ", level " + player.getLevel() + ", at " + player.getLocation());
        server.print(player.getName() + ": " + player.getInventory() + ", armour " + Arrays.asList(player.getInventory().getArmorContents()));
        Objective sidebar = player.getScoreboard() == null ? null : player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        server.print(player.getName() + ": sidebar " + (sidebar == null ? "none" : sidebar.getDisplayName() + " " + sidebar.getScores()));
    }

    public void stop() {
        server.print("Stopping the server");
        for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
            server.getPluginManager().disablePlugin(plugin);
        }
    }
}
