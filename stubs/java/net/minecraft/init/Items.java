// Stand-in for Minecraft 1.12.2's Items, written for Shore Erosion's build and tests: the items of
// the stand-in blocks and the water bucket.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Creates and registers each of its items in its own static initializer, unlike Minecraft, where
 * Items only looks up items registered elsewhere.
 */
public final class Items {
    public static final Item field_190931_a = register(new ItemBlock(Blocks.field_150350_a, false));
    public static final Item STONE = register(new ItemBlock(Blocks.field_150348_b, true));
    public static final Item GRASS = register(new ItemBlock(Blocks.GRASS, true));
    public static final Item DIRT = register(new ItemBlock(Blocks.DIRT, true));
    public static final Item SAND = register(new ItemBlock(Blocks.SAND, true));
    public static final Item GRAVEL = register(new ItemBlock(Blocks.GRAVEL, true));
    public static final Item BARRIER = register(new ItemBlock(Blocks.field_180401_cv, false));
    public static final Item field_151131_as = register(new Item("water_bucket", "item.bucketWater", true));

    private Items() {
    }

    private static Item register(Item item) {
        ForgeRegistries.ITEMS.register(item.getRegistryName(), item);
        return item;
    }
}
