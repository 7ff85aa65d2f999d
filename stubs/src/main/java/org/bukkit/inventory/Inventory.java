/* Stand-in for a Bukkit inventory: numbered slots holding item stacks (stubs/, see README.md). */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final ItemStack[] items;
    private final String title;
    private final InventoryType type;

    public Inventory(int size, String title) {
        this(size, title, InventoryType.CHEST);
    }

    protected Inventory(int size, String title, InventoryType type) {
        this.items = new ItemStack[size];
        this.title = title;
        this.type = type;
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /** Each stack goes into the first empty slot; what finds none is left out. */
    public void addItem(ItemStack... stacks) {
        // Unlike Bukkit, stacks are never merged into matching partial stacks, and what does not
        // fit is dropped, not returned.
        for (ItemStack stack : stacks) {
            int slot = Arrays.asList(items).indexOf(null);
            if (slot >= 0) {
                items[slot] = stack;
            }
        }
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public String toString() {
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                slots.add(i + ": " + items[i]);
            }
        }
        return title + " " + slots;
    }
}
