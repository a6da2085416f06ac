// Stand-in for Forge's BlockFluidFinite, written for Shore Erosion's build and tests.
package net.minecraftforge.fluids;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockFluidFinite extends BlockFluidBase {
    public BlockFluidFinite(String name, Fluid fluid, Material material) {
        super(name, fluid, material);
    }

    /**
     * Empty here, so the fluid never spreads; Forge's finite fluid moves in this tick.
     */
    @Override
    public void updateTick(World world, BlockPos position, IBlockState state, Random random) {
    }
}
