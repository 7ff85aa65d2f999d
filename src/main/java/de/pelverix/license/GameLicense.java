/*
 * Reacts to license check results for the plugin held in Main.instance. On acceptance it registers
 * the event listeners, fills the translation table, binds the two commands, resets worlds, starts
 * the lobby countdown and refresh task, prepares every online player, and finally enables the
 * plugin. On rejection it disables the plugin. Both callbacks are invoked by LicenseCheckTask,
 * which only calls them when the license state flips, so acceptance runs at most once per checker.
 */
package de.pelverix.license;

import de.pelverix.commands.MapCommand;
import de.pelverix.commands.VoteCommand;
import de.pelverix.game.GamePhase;
import de.pelverix.stats.PlayerStats;
import de.pelverix.stats.StatType;
import de.pelverix.scoreboard.ScoreboardFactory;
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
import de.pelverix.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class GameLicense extends LicenseChecker {

	public GameLicense(String productId, String version) {
		super(productId, version);
	}

	@Override
	public final void onLicenseAccepted() {
		// The whole setup works on the shared Main.instance, so it must already be set before the
		// first license check succeeds.
		Main main = Main.instance;
		
		// Only listener registration depends on the enabled flag; translations, commands, tasks
		// and player setup below run either way.
		if (main.enabled) {
			Bukkit.getPluginManager().registerEvents(new JoinListener(main.translations, main.database), main);
			Bukkit.getPluginManager().registerEvents(new QuitListener(), main);
			Bukkit.getPluginManager().registerEvents(new MotdListener(main.config), main);
			Bukkit.getPluginManager().registerEvents(new FoodListener(), main);
			Bukkit.getPluginManager().registerEvents(new DamageListener(), main);
			Bukkit.getPluginManager().registerEvents(new BlockListener(), main);
			Bukkit.getPluginManager().registerEvents(new ExplosionListener(), main);
			Bukkit.getPluginManager().registerEvents(new PreGameMoveListener(), main);
			Bukkit.getPluginManager().registerEvents(new DeathListener(), main);
			Bukkit.getPluginManager().registerEvents(new SpectateCompassListener(), main);
			Bukkit.getPluginManager().registerEvents(new ChestListener(), main);
		}
		
	    // These keys must exist before the countdowns and listeners started below look them up;
	    // later puts with the same key would replace these texts.
	    main.translations.putTranslation("prefix", "§e[§6SurvivalGames§e] §9» §c");
	    main.translations.putTranslation("player.join", "§6Der Spieler: §c%player% §6hat das Spiel betreten.");
	    main.translations.putTranslation("player.quit", "§6Der Spieler: §c%player% §6hat das Spiel verlassen.");
	    main.translations.putTranslation("counter.otherseconds", "§cDas Spiel startet in %seconds% Sekunden!");
	    main.translations.putTranslation("counter.1second", "§cDas Spiel startet in einer Sekunde!");
	    main.translations.putTranslation("Permission.noPermission", "§cDazu hast du keine Rechte!");
	    main.translations.putTranslation("Command.badArgs", "§cFalsche Argumente!");
	    main.translations.putTranslation("Command.createmap", "§aDie Map wurde erfolgreich erstellt!");
	    main.translations.putTranslation("Command.beforecreate", "§aErstelle Map: §c%map%§a...");
	    main.translations.putTranslation("Command.successspawnpoint", "§aDer Spawnpunkt wurde erfolgreich gesetzt!");
	    main.translations.putTranslation("lobbyScoreboardDisplayName", "§6§l§oVoting");
	    main.translations.putTranslation("ingameScoreboardDisplayName", "§6§l§oSurvivalGames");
	    main.translations.putTranslation("ingameScoreboardPlayer", "Spieler:");
	    main.translations.putTranslation("ingameScoreboardTime", "Verbleibende Zeit:");
	    main.translations.putTranslation("lobbyScoreboardMapColor", "§f");
	    main.translations.putTranslation("Command.badMapVote", "§cDiese Map existiert nicht!");
	    main.translations.putTranslation("Command.vote.successfully", "§aDu hast für die Map: §6%map% §aerfolgreich gevotet!");
	    main.translations.putTranslation("Map.win", "§aDie Map: §6§l§o%map% §ahat gewonnen!");
	    main.translations.putTranslation("counter.restart", "§cEs sind nicht genug Spieler online. Der Counter wird neu gestartet!");
	    main.translations.putTranslation("game.pregame", "§cDas Spiel wird vorbereitet..");
	    main.translations.putTranslation("Coins.get", "§aDu hast §6§l+%coins% §aerhalten!");
	    main.translations.putTranslation("Counter.preGame.otherseconds", "§6Die SurvivalGames starten in §e%sec% Sekunden!");
	    main.translations.putTranslation("Counter.preGame.1second", "§6Die SurvivalGames startet in einer Sekunde!");
	    main.translations.putTranslation("Counter.preGame.finished", "§6Die SurvivalGames beginnen jetzt!");
	    main.translations.putTranslation("Counter.friendly.otherseconds", "§6Die Friedensphase ist in §e%sec% Sekunden§6 beendet!");
	    main.translations.putTranslation("Counter.friendly.1second", "§6Die Friedensphase endet in einer Sekunde!");
	    main.translations.putTranslation("Counter.friendly.finished", "§6Die Friedensphase ist nun beendet!");
	    main.translations.putTranslation("Player.won", "§c§lDer Spieler: §6§l§o%player% §c§lhat die SurvivalGames gewonnen!");
	    main.translations.putTranslation("shutdown", "§cDer Server wird in kürze gestoppt..");
	    main.translations.putTranslation("shutdown.stop", "§4§l§oDer Server wird gestoppt!");
	    main.translations.putTranslation("Player.death", "§cDer Spieler: §6%player%§c ist gestorben!");
	    main.translations.putTranslation("Player.deathByPlayer", "§cDer Spieler: §6%player%§c wurde von: §6%killer%§c getötet!");
	    main.translations.putTranslation("Player.deathMessage", "§aDu bist nun Spectator!");
	    
	    // Both commands must be declared in the plugin description, otherwise getCommand returns
	    // no command to attach an executor to.
	    main.getCommand("sg").setExecutor(new MapCommand(main.translations, main.mapManager));
	    main.getCommand("vote").setExecutor(new VoteCommand());

	    Main.resetWorlds();
		main.getPrefix();
		
		// The countdown and refresh task start before players are set up, so their first run may
		// see players who are not yet in playerStats.
		main.startLobbyCountdown();
		
		main.startRefreshTask();
		
		for (Player p : Bukkit.getOnlinePlayers()) {
	          // Stats are loaded, a record is ensured, then loaded again, and only this final
	          // object is stored per player and shown below.
	          PlayerStats stats = new PlayerStats(p, main.database).loadStats().ensureRecord().loadStats();
	          
	          main.playerStats.put(p, stats);
	          
	          // Players already online when the license is accepted are counted as joined once,
	          // the same as a fresh join.
	          stats.addStat(StatType.JOINED, 1);
	          
	          // Every player is reset to full health and food, zero level and experience,
	          // adventure mode and an empty inventory, whatever the phase.
	          p.setHealth(20.0D);
	          p.setFoodLevel(20);
	          p.setLevel(0);
	          p.setExp(0.0F);
	          p.setHealthScale(1.0D);
	          p.setHealthScaled(true);
	          
	          p.setGameMode(GameMode.ADVENTURE);
	          p.getInventory().clear();
	          
	          // In the lobby the join is announced to everyone; in any other phase the player is
	          // turned into a spectator instead and no join message is sent.
	          if (main.getGameState().equals(GamePhase.LOBBY)) {
	        	  Bukkit.broadcastMessage(main.translations.getTranslation("player.join").replace("%player%", p.getName()));
	          }else{
	        	  p.setGameMode(GameMode.SPECTATOR);
	        	  p.sendMessage(main.translations.getTranslation("Player.deathMessage"));
	        	  // Spectators are sent to the first entry of main.players, so that list must hold
	        	  // at least one entry whenever the phase is not LOBBY.
	        	  p.teleport(main.players.get(0));
	        	  ItemStack compass = new ItemStack(Material.COMPASS);
					  ItemMeta cmeta = compass.getItemMeta();
					  cmeta.setDisplayName("§aSpectate");
					  compass.setItemMeta(cmeta);
					  // Slot 8 is the last hotbar slot; the item named "§aSpectate" is presumably
					  // what SpectateCompassListener reacts to.
					  p.getInventory().setItem(8, compass);
	          }
	          p.getInventory().setArmorContents(null);
	          
	          p.sendMessage("§c====================");
	          // Prints one line per StatType in declaration order, with the constant name
	          // lowercased, for example JOINED shows as "joined".
	          for (StatType sT : StatType.values()) {
	        	  p.sendMessage("§6" + sT.name().toLowerCase() + " §a>> §5" + stats.getStat(sT));}
	          	p.sendMessage("§c====================");
	            
	            // Each player gets a newly built lobby scoreboard, including spectators who joined
	            // mid-game.
	            p.setScoreboard(ScoreboardFactory.buildLobbyScoreboard());
	        }
		
		Bukkit.getConsoleSender().sendMessage("§aLizenz akzeptiert!");
		Bukkit.getPluginManager().enablePlugin(Main.getPlugin(Main.class));
	}

	/**
	 * After this call the task that triggered it cancels itself, so no further checks happen.
	 */
	@Override
	public final void onLicenseRejected() {
		Bukkit.getConsoleSender().sendMessage("§cLizenz abgelehnt!");
		Bukkit.getPluginManager().disablePlugin(Main.getPlugin(Main.class));
	}

}
