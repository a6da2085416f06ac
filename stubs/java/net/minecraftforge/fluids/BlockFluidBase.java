// Stand-in for Forge's BlockFluidBase, written for Shore Erosion's build and tests: a placed fluid
// block asks the world for one block tick; the fluid does not flow.
package net.minecraftforge.fluids;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class BlockFluidBase extends Block implements IFluidBlock {
    private final Fluid fluid;

    protected BlockFluidBase(String name, Fluid fluid, Material material) {
        super(name, material, false);
        this.fluid = fluid;
    }

    @Override
    public Fluid getFluid() {
        return fluid;
    }

    @Override
    public void onBlockAdded(World world, BlockPos position, IBlockState state) {
        world.scheduleUpdate(position, this, 5);
    }
}
