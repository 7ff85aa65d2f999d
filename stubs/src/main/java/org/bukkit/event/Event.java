/* Stand-in for Bukkit's Event. Cancelling lives here for every event, where Bukkit has the
   Cancellable interface; the host applies an event only when it is not cancelled (stubs/, see
   README.md). */
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
