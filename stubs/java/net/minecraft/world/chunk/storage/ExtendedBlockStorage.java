// Stand-in for Minecraft 1.12.2's ExtendedBlockStorage, written for Shore Erosion's build and
// tests: one 16x16x16 section of block states.
package net.minecraft.world.chunk.storage;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

/**
 * Counts non-air blocks for func_76663_a but keeps no light, tick count or base height, unlike
 * Minecraft's section.
 */
public class ExtendedBlockStorage {
    private final IBlockState[] states = new IBlockState[4096];
    private int nonAirBlocks;

    public IBlockState func_177485_a(int x, int y, int z) {
        IBlockState state = states[index(x, y, z)];
        return state == null ? Blocks.field_150350_a.getDefaultState() : state;
    }

    public void set(int x, int y, int z, IBlockState state) {
        IBlockState previous = func_177485_a(x, y, z);
        if (previous.func_185904_a() != Material.field_151579_a) {
            nonAirBlocks--;
        }
        if (state.func_185904_a() != Material.field_151579_a) {
            nonAirBlocks++;
        }
        states[index(x, y, z)] = state;
    }

    public boolean func_76663_a() {
        return nonAirBlocks == 0;
    }

    private static int index(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }
}
