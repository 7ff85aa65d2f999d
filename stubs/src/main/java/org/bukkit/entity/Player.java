/* Stand-in for a Bukkit player: the state a server keeps for one, and what the player is sent or
   hears, printed as "[NAME] ..." (stubs/, see README.md). */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Spigot spigot = new Spigot();
    private boolean op;
    private boolean online;
    private boolean dead;
    private boolean justTeleported;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private double healthScale = 20;
    private boolean healthScaled;
    private int foodLevel = 20;
    private int level;
    private float exp;
    private int fireTicks;
    private Scoreboard scoreboard;
    private Player killer;
    private Inventory openInventory;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    /** Bukkit's default for a permission that nobody declares: ops have it. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public double getHealth() {
        return health;
    }

    /** Health 0 is a death; the host fires the death event. */
    public void setHealth(double health) {
        this.health = health;
        this.dead = health <= 0;
    }

    public void setHealthScale(double healthScale) {
        this.healthScale = healthScale;
    }

    public void setHealthScaled(boolean healthScaled) {
        this.healthScaled = healthScaled;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + name + "] hears " + sound);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        this.openInventory = inventory;
        Bukkit.getServer().print("[" + name + "] opens " + inventory);
    }

    /** A teleport also tells a move event in progress that the player was put somewhere else. */
    @Override
    public boolean teleport(Location location) {
        justTeleported = true;
        return super.teleport(location);
    }

    /** Whether the player was teleported since the last call, which clears it. */
    public boolean wasTeleported() {
        boolean teleported = justTeleported;
        justTeleported = false;
        return teleported;
    }

    public Spigot spigot() {
        return spigot;
    }

    @Override
    public String toString() {
        return name;
    }

    public class Spigot {
        /** Brings a dead player back at the spawn of "world", as the respawn screen would. */
        public void respawn() {
            if (!dead) {
                return;
            }
            setHealth(20);
            setFoodLevel(20);
            setFireTicks(0);
            teleport(Bukkit.getWorld("world").getSpawnLocation());
            Bukkit.getServer().print(name + " respawned");
            Bukkit.getPluginManager().callEvent(new PlayerRespawnEvent(Player.this));
        }
    }
}
