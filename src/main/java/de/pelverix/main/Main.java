/*
 * Bukkit plugin entry point for a survival games mode. It holds the shared state that other
 * classes reach through the static instance: the database, translations, config, maps, votes, the
 * player list, per-player stats and the current game phase. onEnable builds these in dependency
 * order, since each store is built on the database and the vote tally needs the loaded maps. It
 * then writes fixed config values and builds the license check from them. The other public methods
 * set up players, commands, listeners, translations and timers. setupOnlinePlayers needs a game
 * phase to be set first, which startLobbyCountdown does, and onDisable uploads every cached
 * player's stats.
 */
package de.pelverix.main;

import de.pelverix.commands.MapCommand;
import de.pelverix.commands.VoteCommand;
import de.pelverix.config.ConfigStore;
import de.pelverix.countdown.GameTimer;
import de.pelverix.countdown.LobbyCountdown;
import de.pelverix.game.GamePhase;
import de.pelverix.license.GameLicense;
import de.pelverix.listener.BlockListener;
import de.pelverix.listener.ChestListener;
import de.pelverix.listener.DamageListener;
import de.pelverix.listener.DeathListener;
import de.pelverix.listener.ExplosionListener;
import de.pelverix.listener.FoodListener;
import de.pelverix.listener.JoinListener;
import de.pelverix.listener.MotdListener;
import de.pelverix.listener.PreGameMoveListener;
import de.pelverix.listener.QuitListener;
import de.pelverix.listener.SpectateCompassListener;
import de.pelverix.maps.MapManager;
import de.pelverix.scoreboard.ScoreboardFactory;
import de.pelverix.stats.PlayerStats;
import de.pelverix.stats.StatType;
import de.pelverix.storage.DatabaseConfig;
import de.pelverix.translation.TranslationStore;
import de.pelverix.votes.VoteTally;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
  /**
   * Set at the start of onEnable and read by the scoreboard factory and other classes, so it is
   * null before the plugin is enabled.
   */
  public static Main instance;
  public TranslationStore translations;
  public DatabaseConfig database;
  public ConfigStore config;
  public VoteTally voteManager;
  public MapManager mapManager;
  /**
   * Outside the lobby, setupOnlinePlayers teleports spectators to the first entry, so the list
   * must not be empty then.
   */
  public List<Player> players;
  /**
   * Gates registerListeners; onEnable and setDefaultConfig set it to true.
   */
  public boolean enabled;
  private LobbyCountdown lobbyCountdown;
  public GameTimer gameTimer;
  private GameLicense licenseChecker;
  /**
   * Null until setGameState runs; startLobbyCountdown sets it to LOBBY.
   */
  private GamePhase gameState;
  private String prefix;
  /**
   * Cached stats per player, filled by setupOnlinePlayers and written back to the database by
   * onDisable.
   */
  public HashMap<Player, PlayerStats> playerStats;

  public void onEnable()
  {
    instance = this;
    // The database comes first because each store built below takes it.
    this.database = new DatabaseConfig(new File("plugins/SurvivalGames", "mysql.yml")).connect();
    this.translations = new TranslationStore(this.database).loadTranslations();
    this.config = new ConfigStore(this.database).load();
    this.mapManager = new MapManager(this.database).loadMaps();
    // Built after the maps are loaded, because the tally receives the loaded map list.
    this.voteManager = new VoteTally(this.mapManager.getMaps());
    this.players = new ArrayList<>();
    this.playerStats = new HashMap<>();

    this.enabled = true;

    // These values are set after load() on every enable; RefreshCounter and lobbyCounter are read
    // as seconds by startRefreshTask and startLobbyCountdown.
    this.config.set("License", "LICENSEHERE!");
    this.config.set("LobbyCounter.minPlayers", "2");
    this.config.set("maxPlayers", "1");
    this.config.set("RefreshCounter", "30");
    this.config.set("lobbyCounter", "90");
    this.config.set("preGameCounter", "30");
    this.config.set("friendlyCounter", "30");
    this.config.set("Coins.gameStarting", "15");
    this.config.set("ingameTime", "600");
    this.config.set("Motd.GAME", "§cInGame");
    this.config.set("Motd.LOBBY", "§aLobby");
    this.config.set("Motd.FRIENDLY", "§6Friendly");
    this.config.set("Motd.ENDING", "§4Ending");
    this.config.set("Motd.PREGAME", "§ePreGame");

    // Built only after the License key is set, so it receives that value.
    this.licenseChecker = new GameLicense("YOUR_LICENSE_PRODUCT_ID", this.config.get("License"));

    if (!this.licenseChecker.isLicensed());
  }

  public void onDisable()
  {
    // Uploads each cached player's stats; uploadStats also empties that player's cache.
    for (Player player : this.playerStats.keySet())
    {
      this.playerStats.get(player).uploadStats();
    }
  }

  /**
   * Repeats the enable-time setup: turns listeners on, writes the same fixed config values and
   * rebuilds the license check from the License key.
   */
  private void setDefaultConfig() {
    this.enabled = true;

    this.config.set("License", "LICENSEHERE!");
    this.config.set("LobbyCounter.minPlayers", "2");
    this.config.set("maxPlayers", "1");
    this.config.set("RefreshCounter", "30");
    this.config.set("lobbyCounter", "90");
    this.config.set("preGameCounter", "30");
    this.config.set("friendlyCounter", "30");
    this.config.set("Coins.gameStarting", "15");
    this.config.set("ingameTime", "600");
    this.config.set("Motd.GAME", "§cInGame");
    this.config.set("Motd.LOBBY", "§aLobby");
    this.config.set("Motd.FRIENDLY", "§6Friendly");
    this.config.set("Motd.ENDING", "§4Ending");
    this.config.set("Motd.PREGAME", "§ePreGame");

    this.licenseChecker = new GameLicense("YOUR_LICENSE_PRODUCT_ID", this.config.get("License"));

    if (!this.licenseChecker.isLicensed())
      return;
  }

  /**
   * Rebuilds the license check from whatever the License config value is now.
   */
  private void reloadLicense()
  {
    this.licenseChecker = new GameLicense("YOUR_LICENSE_PRODUCT_ID", this.config.get("License"));
  }

  /**
   * Sets every loaded world's clock to 0 and clears thunder; auto-save is switched off so the
   * periodic save does not write these worlds to disk.
   */
  public static void resetWorlds()
  {
    for (World w : Bukkit.getWorlds()) {
      w.setTime(0L);
      w.setThundering(false);
      w.setAutoSave(false);
    }
  }

  /**
   * Writes the same fixed config values as onEnable without touching the enabled flag or the
   * license check.
   */
  private void applyDefaultSettings()
  {
    this.config.set("License", "LICENSEHERE!");
    this.config.set("LobbyCounter.minPlayers", "2");
    this.config.set("maxPlayers", "1");
    this.config.set("RefreshCounter", "30");
    this.config.set("lobbyCounter", "90");
    this.config.set("preGameCounter", "30");
    this.config.set("friendlyCounter", "30");
    this.config.set("Coins.gameStarting", "15");
    this.config.set("ingameTime", "600");
    this.config.set("Motd.GAME", "§cInGame");
    this.config.set("Motd.LOBBY", "§aLobby");
    this.config.set("Motd.FRIENDLY", "§6Friendly");
    this.config.set("Motd.ENDING", "§4Ending");
    this.config.set("Motd.PREGAME", "§ePreGame");
  }

  /**
   * Reads the prefix from the translation cache on each call, so a reload is picked up; it is null
   * until a prefix translation is loaded or registered.
   */
  public final String getPrefix() {
    this.prefix = this.translations.getTranslation("prefix");
    return this.prefix;
  }

  /**
   * For each online player, loads and prepares a stats record and resets the player to a blank
   * adventure-mode state. It then either announces the join in the lobby or turns the player into
   * a spectator of a running game, and finally shows every player their stats and the lobby
   * scoreboard.
   */
  public final void setupOnlinePlayers() {
    for (Player player : Bukkit.getOnlinePlayers())
    {
      // The first load fills any stats already in the database, ensureRecord inserts a row if no
      // positive JOINED count is found, and the second load reads that row; for a new player the
      // row holds JOINED 1, which addStat below raises to 2 in the cache.
      PlayerStats stats = new PlayerStats(player, this.database).loadStats().ensureRecord().loadStats();
      instance.playerStats.put(player, stats);
      stats.addStat(StatType.JOINED, 1);

      player.setHealth(20.0D);
      player.setFoodLevel(20);
      player.setLevel(0);
      player.setExp(0.0F);

      player.setHealthScale(1.0D);
      player.setHealthScaled(true);

      player.setGameMode(GameMode.ADVENTURE);
      player.getInventory().clear();

      // Throws on a null game phase, so setGameState or startLobbyCountdown must run first.
      if (instance.getGameState().equals(GamePhase.LOBBY))
        Bukkit.broadcastMessage(this.translations.getTranslation("player.join").replace("%player%", player.getName()));
      else {
        player.setGameMode(GameMode.SPECTATOR);
        player.sendMessage(this.translations.getTranslation("Player.deathMessage"));
        // Needs at least one entry in players, otherwise get(0) throws.
        player.teleport(instance.players.get(0));
        ItemStack compass = new ItemStack(Material.COMPASS);
        ItemMeta meta = compass.getItemMeta();
        meta.setDisplayName("§aSpectate");
        compass.setItemMeta(meta);
        // Slot 8 is the last hotbar slot.
        player.getInventory().setItem(8, compass);
      }

      player.getInventory().setArmorContents(null);
      player.sendMessage("§c====================");
      // Prints one line per stat type with its name in lowercase, e.g. CHESTS_OPENED shows as
      // chests_opened.
      for (StatType statType : StatType.values())
      {
        player.sendMessage("§6" + statType.name().toLowerCase() + " §a>> §5" + stats.getStat(statType));
      }
      player.sendMessage("§c====================");

      player.setScoreboard(ScoreboardFactory.buildLobbyScoreboard());
    }
  }

  public final void startRefreshTask() {
    // The config holds seconds and the scheduler counts 20 ticks per second, so a RefreshCounter
    // of 30 gives a first run after 600 ticks and one every 600 ticks after that; a non-numeric
    // value makes parseInt throw.
    new RefreshTask(this).runTaskTimer(this, 20 * Integer.parseInt(this.config.get("RefreshCounter")), 20 * Integer.parseInt(this.config.get("RefreshCounter")));
  }

  public final void startLobbyCountdown() {
    setGameState(GamePhase.LOBBY);
    this.lobbyCountdown = new LobbyCountdown(Integer.parseInt(this.config.get("lobbyCounter")), this.translations, this.config);
    // Runs with no delay and then every 20 ticks, so the countdown advances once per second.
    this.lobbyCountdown.runTaskTimer(this, 0L, 20L);
  }

  public final void registerCommands() {
    // getCommand yields null for a command not declared for the plugin, so sg and vote must be
    // declared there.
    getCommand("sg").setExecutor(new MapCommand(this.translations, this.mapManager));
    getCommand("vote").setExecutor(new VoteCommand());
  }

  public final GamePhase getGameState()
  {
    return this.gameState;
  }

  /**
   * Returns the plugin so calls can be chained.
   */
  public final Main setGameState(GamePhase gameState) {
    this.gameState = gameState;
    return this;
  }

  /**
   * putTranslation skips keys already in the cache, so after loadTranslations only missing keys
   * are inserted and texts already in the database are kept.
   */
  public final void registerTranslations() {
    this.translations.putTranslation("prefix", "§e[§6SurvivalGames§e] §9» §c");
    // setupOnlinePlayers replaces %player% with the joining player's name.
    this.translations.putTranslation("player.join", "§6Der Spieler: §c%player% §6hat das Spiel betreten.");
    this.translations.putTranslation("player.quit", "§6Der Spieler: §c%player% §6hat das Spiel verlassen.");
    this.translations.putTranslation("counter.otherseconds", "§cDas Spiel startet in %seconds% Sekunden!");
    this.translations.putTranslation("counter.1second", "§cDas Spiel startet in einer Sekunde!");
    this.translations.putTranslation("Permission.noPermission", "§cDazu hast du keine Rechte!");
    this.translations.putTranslation("Command.badArgs", "§cFalsche Argumente!");
    this.translations.putTranslation("Command.createmap", "§aDie Map wurde erfolgreich erstellt!");
    this.translations.putTranslation("Command.beforecreate", "§aErstelle Map: §c%map%§a...");
    this.translations.putTranslation("Command.successspawnpoint", "§aDer Spawnpunkt wurde erfolgreich gesetzt!");
    this.translations.putTranslation("lobbyScoreboardDisplayName", "§6§l§oVoting");
    this.translations.putTranslation("ingameScoreboardDisplayName", "§6§l§oSurvivalGames");
    this.translations.putTranslation("ingameScoreboardPlayer", "Spieler:");
    this.translations.putTranslation("ingameScoreboardTime", "Verbleibende Zeit:");
    this.translations.putTranslation("lobbyScoreboardMapColor", "§f");
    this.translations.putTranslation("Command.badMapVote", "§cDiese Map existiert nicht!");
    this.translations.putTranslation("Command.vote.successfully", "§aDu hast für die Map: §6%map% §aerfolgreich gevotet!");
    this.translations.putTranslation("Map.win", "§aDie Map: §6§l§o%map% §ahat gewonnen!");
    this.translations.putTranslation("counter.restart", "§cEs sind nicht genug Spieler online. Der Counter wird neu gestartet!");
    this.translations.putTranslation("game.pregame", "§cDas Spiel wird vorbereitet..");
    this.translations.putTranslation("Coins.get", "§aDu hast §6§l+%coins% §aerhalten!");
    this.translations.putTranslation("Counter.preGame.otherseconds", "§6Die SurvivalGames starten in §e%sec% Sekunden!");
    this.translations.putTranslation("Counter.preGame.1second", "§6Die SurvivalGames startet in einer Sekunde!");
    this.translations.putTranslation("Counter.preGame.finished", "§6Die SurvivalGames beginnen jetzt!");
    this.translations.putTranslation("Counter.friendly.otherseconds", "§6Die Friedensphase ist in §e%sec% Sekunden§6 beendet!");
    this.translations.putTranslation("Counter.friendly.1second", "§6Die Friedensphase endet in einer Sekunde!");
    this.translations.putTranslation("Counter.friendly.finished", "§6Die Friedensphase ist nun beendet!");
    this.translations.putTranslation("Player.won", "§c§lDer Spieler: §6§l§o%player% §c§lhat die SurvivalGames gewonnen!");
    this.translations.putTranslation("shutdown", "§cDer Server wird in kürze gestoppt..");
    this.translations.putTranslation("shutdown.stop", "§4§l§oDer Server wird gestoppt!");
    this.translations.putTranslation("Player.death", "§cDer Spieler: §6%player%§c ist gestorben!");
    this.translations.putTranslation("Player.deathByPlayer", "§cDer Spieler: §6%player%§c wurde von: §6%killer%§c getötet!");
    this.translations.putTranslation("Player.deathMessage", "§aDu bist nun Spectator!");
  }

  public final void registerListeners() {
    // Nothing is registered while enabled is false.
    if (!this.enabled) {
      return;
    }
    Bukkit.getPluginManager().registerEvents(new JoinListener(this.translations, this.database), this);

    Bukkit.getPluginManager().registerEvents(new QuitListener(), this);
    Bukkit.getPluginManager().registerEvents(new MotdListener(this.config), this);
    Bukkit.getPluginManager().registerEvents(new FoodListener(), this);
    Bukkit.getPluginManager().registerEvents(new DamageListener(), this);
    Bukkit.getPluginManager().registerEvents(new BlockListener(), this);
    Bukkit.getPluginManager().registerEvents(new ExplosionListener(), this);
    Bukkit.getPluginManager().registerEvents(new PreGameMoveListener(), this);
    Bukkit.getPluginManager().registerEvents(new DeathListener(), this);
    Bukkit.getPluginManager().registerEvents(new SpectateCompassListener(), this);
    Bukkit.getPluginManager().registerEvents(new ChestListener(), this);
  }
}
