/*
 * Counts down before the game phase, showing the remaining seconds as every online player's XP
 * level and broadcasting translated warnings at fixed marks. When the count reaches zero it
 * cancels itself and switches the plugin to GamePhase.GAME.
 */
package de.pelverix.countdown;

import de.pelverix.game.GamePhase;
import de.pelverix.main.Main;
import de.pelverix.translation.TranslationStore;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public final class GameStartCountdown extends BukkitRunnable
{
    private int secondsLeft = 0;
    private TranslationStore messages;

    public GameStartCountdown(int seconds, TranslationStore messages)
    {
        this.secondsLeft = seconds;
        this.messages = messages;
    }

    public final void run() {
        // The count drops before it is shown, so a countdown built with 30 first shows 29.
        this.secondsLeft -= 1;
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setLevel(this.secondsLeft);
        }
        if ((this.secondsLeft == 25) || (this.secondsLeft == 15) || (this.secondsLeft == 10) || (this.secondsLeft == 5) || (this.secondsLeft == 4) || (this.secondsLeft == 3) || (this.secondsLeft == 2) || (this.secondsLeft == 1)) {
            // At 1 a separate singular message is used, and every other listed mark fills %sec% in
            // the plural message.
            if (this.secondsLeft != 1) {
                Bukkit
                        .broadcastMessage(Main.instance.getPrefix() + this.messages.getTranslation("Counter.friendly.otherseconds").replace("%sec%", String.valueOf(this.secondsLeft)));
            } else Bukkit
                    .broadcastMessage(Main.instance.getPrefix() + this.messages.getTranslation("Counter.friendly.1second"));
        }
        if (this.secondsLeft == 0) {
            cancel();
            Main.instance.setGameState(GamePhase.GAME);
            Bukkit
                    .broadcastMessage(Main.instance.getPrefix() + this.messages.getTranslation("Counter.friendly.finished"));
        }
    }
}
