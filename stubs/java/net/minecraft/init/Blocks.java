// Stand-in for Minecraft 1.12.2's Blocks, written for Shore Erosion's build and tests: the vanilla
// blocks that the mod's code, its default rules and its tests name.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDynamicLiquid;
import net.minecraft.block.BlockStaticLiquid;
import net.minecraft.block.material.Material;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Each block is built and registered as this class loads, whereas the game's class looks up its
 * blocks in a registry filled earlier.
 */
public final class Blocks {
    public static final Block field_150350_a = register(new Block("air", Material.field_151579_a, false));
    public static final Block field_150348_b = register(new Block("stone", Material.SOLID, true));
    public static final Block GRASS = register(new Block("grass", Material.SOLID, true));
    public static final Block DIRT = register(new Block("dirt", Material.SOLID, true));
    public static final Block SAND = register(new Block("sand", Material.SOLID, true));
    public static final Block GRAVEL = register(new Block("gravel", Material.SOLID, true));
    public static final Block FLOWING_WATER = register(new BlockDynamicLiquid("flowing_water", Material.WATER, 5));
    public static final Block WATER = register(new BlockStaticLiquid("water", Material.WATER));
    public static final Block FLOWING_LAVA = register(new BlockDynamicLiquid("flowing_lava", Material.LAVA, 30));
    public static final Block LAVA = register(new BlockStaticLiquid("lava", Material.LAVA));
    public static final Block field_180401_cv = register(new Block("barrier", Material.SOLID, false));

    private Blocks() {
    }

    private static Block register(Block block) {
        ForgeRegistries.BLOCKS.register(block.getRegistryName(), block);
        return block;
    }
}
