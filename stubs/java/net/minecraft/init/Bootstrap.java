// Stand-in for Minecraft 1.12.2's Bootstrap, written for Shore Erosion's build and tests: fills the
// block, item and fluid registries once.
package net.minecraft.init;

import net.minecraftforge.fluids.FluidRegistry;

public final class Bootstrap {
    private static boolean registered;

    private Bootstrap() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        Blocks.field_150350_a.getClass();
        Items.field_190931_a.getClass();
        FluidRegistry.WATER.getClass();
    }
}
