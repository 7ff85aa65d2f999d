/*
 * Builds random chest contents as a map from inventory slot to item, drawing from a fixed pool of
 * item stacks. The static items map has the same value shape, keyed by location, so a generated
 * slot map can be stored per chest position. randomLoot rebuilds the pool on every draw, so each
 * returned ItemStack is a new object.
 */
package de.pelverix.loot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class LootTable
{
    /**
     * Maps a location to a slot-to-item map; the shown code does not fill it.
     */
    public static final HashMap<Location, HashMap<Integer, ItemStack>> items = new HashMap<>();

    public static HashMap<Integer, ItemStack> randomLoot()
    {
        int i = 0;
        HashMap<Integer, ItemStack> content = new HashMap<>();
        // Runs six draws, and each draw picks a slot from 0 to 25 and an item from the pool. Draws
        // that land on the same slot overwrite each other, so the result holds one to six entries.
        // For example, slots 4, 17 and 4 leave slot 4 with the third item.
        while (i < 6)
        {
            i++;
            // The item index is nextInt of the pool size, so any of the 63 entries can be picked
            // with equal chance. Materials listed several times are more likely: baked potato has
            // three entries, so it comes up with a chance of 3 in 63 per draw.
            content.put(new Random().nextInt(26), createItemPool().get(new Random().nextInt(createItemPool().size()))); }
        return content;
    }

    /**
     * Returns a new list on each call. An entry listed with different amounts counts as separate
     * choices, so adding or removing a line changes every item's odds.
     */
    private static List<ItemStack> createItemPool()
    {
        ArrayList<ItemStack> items = new ArrayList<>();
        items.add(new ItemStack(Material.GOLDEN_APPLE));
        items.add(new ItemStack(Material.GOLDEN_APPLE, 2));
        items.add(new ItemStack(Material.LEATHER_BOOTS));
        items.add(new ItemStack(Material.LEATHER_CHESTPLATE));
        items.add(new ItemStack(Material.LEATHER_HELMET));
        items.add(new ItemStack(Material.LEATHER_LEGGINGS));
        items.add(new ItemStack(Material.WOOD_SWORD));
        items.add(new ItemStack(Material.STONE_SWORD));
        items.add(new ItemStack(Material.CARROT, 3));
        items.add(new ItemStack(Material.CARROT, 1));
        items.add(new ItemStack(Material.CARROT, 5));
        items.add(new ItemStack(Material.WEB));
        items.add(new ItemStack(Material.WEB, 3));
        items.add(new ItemStack(Material.IRON_CHESTPLATE));
        items.add(new ItemStack(Material.IRON_LEGGINGS));
        items.add(new ItemStack(Material.IRON_BOOTS));
        items.add(new ItemStack(Material.IRON_HELMET));
        items.add(new ItemStack(Material.IRON_SWORD));
        items.add(new ItemStack(Material.APPLE, 1));
        items.add(new ItemStack(Material.APPLE, 3));
        items.add(new ItemStack(Material.APPLE, 5));
        items.add(new ItemStack(Material.BAKED_POTATO, 3));
        items.add(new ItemStack(Material.BAKED_POTATO));
        items.add(new ItemStack(Material.FLINT_AND_STEEL));
        items.add(new ItemStack(Material.BAKED_POTATO, 5));
        items.add(new ItemStack(Material.TNT));
        items.add(new ItemStack(Material.TNT, 3));
        items.add(new ItemStack(Material.TNT, 2));
        items.add(new ItemStack(Material.COOKED_BEEF, 2));
        items.add(new ItemStack(Material.COOKED_BEEF, 3));
        items.add(new ItemStack(Material.RAW_BEEF, 3));
        items.add(new ItemStack(Material.RAW_BEEF, 1));
        items.add(new ItemStack(Material.COOKED_CHICKEN, 1));
        items.add(new ItemStack(Material.COOKED_CHICKEN, 3));
        items.add(new ItemStack(Material.RAW_CHICKEN, 3));
        items.add(new ItemStack(Material.RAW_CHICKEN, 2));
        items.add(new ItemStack(Material.RAW_CHICKEN, 1));
        items.add(new ItemStack(Material.BONE, 1));
        items.add(new ItemStack(Material.BONE, 3));
        items.add(new ItemStack(Material.MUSHROOM_SOUP, 1));
        items.add(new ItemStack(Material.MUSHROOM_SOUP, 3));
        items.add(new ItemStack(Material.WATER_BUCKET, 1));
        items.add(new ItemStack(Material.LAVA_BUCKET, 1));
        items.add(new ItemStack(Material.EGG, 1));
        items.add(new ItemStack(Material.EGG, 2));
        items.add(new ItemStack(Material.EGG, 3));
        items.add(new ItemStack(Material.COOKED_RABBIT, 2));
        items.add(new ItemStack(Material.DIAMOND_CHESTPLATE, 1));
        items.add(new ItemStack(Material.DIAMOND_LEGGINGS, 1));
        items.add(new ItemStack(Material.DIAMOND_BOOTS, 1));
        items.add(new ItemStack(Material.DIAMOND_HELMET, 1));
        items.add(new ItemStack(Material.DIAMOND_SWORD, 1));
        items.add(new ItemStack(Material.FIREBALL, 5));
        items.add(new ItemStack(Material.STONE_AXE, 1));
        items.add(new ItemStack(Material.WOOD_AXE, 1));
        items.add(new ItemStack(Material.GOLD_AXE, 1));
        items.add(new ItemStack(Material.IRON_AXE, 1));
        items.add(new ItemStack(Material.DIAMOND_AXE, 1));
        items.add(new ItemStack(Material.GOLD_CHESTPLATE, 1));
        items.add(new ItemStack(Material.GOLD_LEGGINGS, 1));
        items.add(new ItemStack(Material.GOLD_HELMET, 1));
        items.add(new ItemStack(Material.GOLD_BOOTS, 1));
        // The last entry; the list has 63 stacks, which sets the range of the random index.
        items.add(new ItemStack(Material.COMPASS));
        return items;
    }
}
