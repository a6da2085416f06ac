// Stand-in for Minecraft 1.12.2's ItemBlock, written for Shore Erosion's build and tests.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item {
    private final Block block;

    public ItemBlock(Block block, boolean inCreativeInventory) {
        super(block.getRegistryName().toString(), block.func_149739_a(), inCreativeInventory);
        this.block = block;
        registerBlockItem(block, this);
    }

    public Block getBlock() {
        return block;
    }
}
