/*
 * Turns a fluid registry name into a display name. It falls back to the registry name itself when
 * the name is null, the fluid is not registered, or no usable translation exists.
 */
package ru.evrolix.shoreerosion.client.gui;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

public final class LiquidNames {
    private LiquidNames() {
    }

    public static String localized(String registryName) {
        Fluid fluid = registryName == null ? null : FluidRegistry.getFluid(registryName);
        return fluid == null ? registryName : localized(fluid, registryName);
    }

    static String localized(Fluid fluid, String registryName) {
        // A fluid with a block uses that block's inventory item name, or the block's localized
        // name when the stack is empty. Only a fluid without a block goes through a one-bucket
        // FluidStack.
        Block block = fluid.getBlock();
        if (block != null) {
            ItemStack stack = BlockItemIcons.inventoryStack(block);
            return stack.func_190926_b()
                    ? BlockNames.localized(block)
                    : stack.func_82833_r();
        }
        FluidStack bucket = new FluidStack(fluid, Fluid.BUCKET_VOLUME);
        String name = bucket.getLocalizedName();
        String key = bucket.getUnlocalizedName();
        return usableFluidName(name, key) ? name : registryName;
    }

    /**
     * A name that equals its own key is rejected, as are null and empty names.
     */
    static boolean usableFluidName(String name, String key) {
        return name != null && !name.isEmpty() && !name.equals(key);
    }
}
