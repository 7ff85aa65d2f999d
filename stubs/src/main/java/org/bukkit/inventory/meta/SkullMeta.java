/* Stand-in for Bukkit's SkullMeta: whose head it is (stubs/, see README.md). */
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    private String owner;

    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() {
        return "(" + owner + ")" + super.toString();
    }
}
