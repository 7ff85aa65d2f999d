/*
 * Records a vote for the map named by the single argument through the shared vote manager and
 * confirms it to the sender; any other argument count gets a usage line.
 */
package de.pelverix.commands;

import de.pelverix.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public final class VoteCommand
        implements CommandExecutor
{
    public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (args.length == 1) {
            Main.instance.voteManager.recordVote(args[0]);
            sender.sendMessage(Main.instance.translations.getTranslation("Command.vote.successfully").replace("%map%", args[0]));
        } else {
            sender.sendMessage("§c/vote <mapname>");
        }
        return true;
    }
}
