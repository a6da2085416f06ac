// Stand-in for Forge's IFluidBlock, written for Shore Erosion's build and tests.
package net.minecraftforge.fluids;

public interface IFluidBlock {
    Fluid getFluid();
}
