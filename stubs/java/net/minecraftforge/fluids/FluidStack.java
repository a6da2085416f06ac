// Stand-in for Forge's FluidStack, written for Shore Erosion's build and tests.
package net.minecraftforge.fluids;

import net.minecraft.client.resources.I18n;

public class FluidStack {
    private final Fluid fluid;

    public FluidStack(Fluid fluid, int amount) {
        // The amount is dropped here; Forge's FluidStack keeps it.
        this.fluid = fluid;
    }

    public String getUnlocalizedName() {
        return fluid.getUnlocalizedName();
    }

    public String getLocalizedName() {
        return I18n.func_135052_a(getUnlocalizedName());
    }
}
