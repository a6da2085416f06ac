// Stand-in for Minecraft 1.12.2's Item, written for Shore Erosion's build and tests.
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Bootstrap;
import net.minecraft.init.Items;
import net.minecraft.util.ResourceLocation;

/**
 * The block map is filled as each ItemBlock is constructed, not at registration as in Minecraft,
 * though an unmapped block still gives the air item.
 */
public class Item {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<Block, Item>();

    private final ResourceLocation registryName;
    private final String unlocalizedName;
    private final boolean inCreativeInventory;

    public Item(String name, String unlocalizedName, boolean inCreativeInventory) {
        this.registryName = new ResourceLocation(name);
        this.unlocalizedName = unlocalizedName;
        this.inCreativeInventory = inCreativeInventory;
    }

    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    public String getUnlocalizedName() {
        return unlocalizedName;
    }

    public boolean isInCreativeInventory() {
        return inCreativeInventory;
    }

    public static Item func_150898_a(Block block) {
        Bootstrap.register();
        Item item = BY_BLOCK.get(block);
        return item == null ? Items.field_190931_a : item;
    }

    static void registerBlockItem(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }
}
