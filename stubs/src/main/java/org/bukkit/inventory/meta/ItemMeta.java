/* Stand-in for Bukkit's ItemMeta: an item's display name (stubs/, see README.md). */
package org.bukkit.inventory.meta;

public class ItemMeta {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return displayName == null ? "" : "'" + displayName + "'";
    }
}
