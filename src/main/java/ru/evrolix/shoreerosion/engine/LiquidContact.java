/*
 * Maps block states to Forge Fluid objects and tests whether a position touches a given fluid.
 * fluidOf prefers the fluid an IFluidBlock reports, replaced by the FluidRegistry entry of the
 * same name when there is one, and otherwise falls back to FluidRegistry.lookupFluidForBlock.
 * hasAdjacentLiquid compares that result by reference against each EnumFacing neighbour.
 */
package ru.evrolix.shoreerosion.engine;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.IFluidBlock;

public final class LiquidContact {

    /**
     * Holds every EnumFacing value, so checks here and in ShoreDetector cover above and below as
     * well as the four sides.
     */
    static final EnumFacing[] DIRECTIONS = EnumFacing.values();

    private LiquidContact() {
    }

    public static Fluid fluidOf(IBlockState state) {
        if (state == null) {
            return null;
        }

        if (state.func_177230_c() instanceof IFluidBlock) {
            Fluid fluid = ((IFluidBlock) state.func_177230_c()).getFluid();
            if (fluid != null) {
                Fluid registeredFluid = FluidRegistry.getFluid(fluid.getName());
                // Returning the registered instance lets the == comparisons here and in
                // ShoreDetector match even when the block holds a separate Fluid object with the
                // same name.
                return registeredFluid != null ? registeredFluid : fluid;
            }
        }

        return FluidRegistry.lookupFluidForBlock(state.func_177230_c());
    }

    static boolean hasAdjacentLiquid(WorldServer world, BlockPos position, Fluid fluid) {
        for (EnumFacing direction : DIRECTIONS) {
            BlockPos liquidPosition = position.func_177972_a(direction);
            // Neighbours for which func_175667_e is false are skipped rather than read.
            if (world.func_175667_e(liquidPosition)
                    && fluidOf(world.func_180495_p(liquidPosition)) == fluid) {
                return true;
            }
        }
        return false;
    }
}
