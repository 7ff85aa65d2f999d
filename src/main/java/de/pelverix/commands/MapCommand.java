/*
 * Lets a player create maps and save numbered spawn points at their current position through the
 * map manager, answering with translated messages. The argument count picks the action: two
 * arguments for createmap, three for setspawnpoint, and any other count gets Command.badArgs. A
 * matching count with an unknown subcommand sends nothing. Senders that are not players, or that
 * lack sg.*, only get the no-permission message.
 */
package de.pelverix.commands;

import de.pelverix.maps.MapManager;
import de.pelverix.maps.SpawnPoint;
import de.pelverix.translation.TranslationStore;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "createmap <name>" and "setspawnpoint <map> <id>" for players who have the sg.*
 * permission.
 */
public final class MapCommand
        implements CommandExecutor
{
    private TranslationStore messages;
    private MapManager maps;

    public MapCommand(TranslationStore messages, MapManager maps)
    {
        this.messages = messages;
        this.maps = maps;
    }

    public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (sender instanceof Player && sender.hasPermission("sg.*"))
        {
            Player player = (Player)sender;
            // The first argument is lowercased and later also compared ignoring case. With no
            // arguments it becomes the empty string, and that case falls through to the badArgs
            // branch.
            String argument = args.length > 0 ? args[0].toLowerCase() : "";
            if (args.length == 2)
            {
                if (argument
                        .equalsIgnoreCase("createmap"))
                {
                    player
                            .sendMessage(this.messages.getTranslation("Command.beforecreate").replace("%map%", args[1]));

                    // The finally block sends the createmap message even when createMap throws,
                    // and the exception then leaves the method.
                    try
                    {
                        this.maps.createMap(args[1]);
                    }
                    finally
                    {
                        player
                                .sendMessage(this.messages.getTranslation("Command.createmap"));
                    }
                }
            }
            else if (args.length == 3)
            {
                if (argument
                        .equalsIgnoreCase("setspawnpoint"))
                {
                    String mapname = args[1];
                    // The id is parsed outside the try, so a non-numeric id throws
                    // NumberFormatException before any message is sent or any map is touched.
                    int spawnId = Integer.parseInt(args[2]);
                    try
                    {
                        // The spawn point stores the player's position at the moment the command
                        // runs.
                        SpawnPoint spawnPoint = new SpawnPoint(player.getLocation(), spawnId);
                        Bukkit.getConsoleSender().sendMessage("§aAdded spawnpoint to map: " + mapname);
                        if (this.maps.getMap(mapname) != null) {
                            this.maps.getMap(mapname).addSpawnPoint(spawnPoint);
                        } else {
                            // the map does not exist yet, so create it first
                            this.maps.createMap(mapname).getMap(mapname).addSpawnPoint(spawnPoint);
                        }
                    }
                    finally
                    {
                        player
                                .sendMessage(this.messages.getTranslation("Command.successspawnpoint"));
                    }
                }
            }
            else
                player
                        .sendMessage(this.messages.getTranslation("Command.badArgs"));
        }
        else {
            sender.sendMessage(this.messages.getTranslation("Permission.noPermission"));
        }
        // Returning true in every case stops Bukkit from also printing the command's usage text.
        return true;
    }
}
