// Stand-in for Minecraft 1.12.2's BlockDynamicLiquid, written for Shore Erosion's build and tests:
// a placed flowing liquid asks the world for one block tick; the liquid does not spread.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockDynamicLiquid extends BlockLiquid {
    private final int tickRate;

    public BlockDynamicLiquid(String name, Material material, int tickRate) {
        super(name, material);
        this.tickRate = tickRate;
    }

    @Override
    public void onBlockAdded(World world, BlockPos position, IBlockState state) {
        world.scheduleUpdate(position, this, tickRate);
    }

    /**
     * Empty here, unlike Minecraft, where flowing liquid spreads.
     */
    @Override
    public void updateTick(World world, BlockPos position, IBlockState state, Random random) {
    }
}
