/* Stand-in for Bukkit's BlockState: a copy of a block's type that update writes back (stubs/, see
   README.md). */
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    private final Block block;
    private Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() {
        return block;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public boolean update(boolean force) {
        block.setType(type);
        return true;
    }
}
