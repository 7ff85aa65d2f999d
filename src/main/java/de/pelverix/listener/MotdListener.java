/*
 * Fills the server-list entry from config: the player cap from "maxPlayers" and the MOTD from
 * "Motd." plus the current phase name, for example "Motd.LOBBY". Integer.valueOf throws if
 * "maxPlayers" is not a number.
 */
package de.pelverix.listener;

import de.pelverix.config.ConfigStore;
import de.pelverix.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public final class MotdListener implements Listener {

    private ConfigStore config;

    public MotdListener(ConfigStore config) {
        this.config = config;
    }

    @EventHandler
    private void onServerListPing(final ServerListPingEvent event) {
        event.setMaxPlayers(Integer.valueOf(config.get("maxPlayers")));
        event.setMotd(config.get("Motd." + Main.instance.getGameState().name()));
    }
}
