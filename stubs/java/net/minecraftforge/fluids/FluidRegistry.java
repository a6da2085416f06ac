// Stand-in for Forge's FluidRegistry, written for Shore Erosion's build and tests: water and lava
// with their vanilla blocks, plus any fluid registered by name.
package net.minecraftforge.fluids;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

public final class FluidRegistry {
    private static final Map<String, Fluid> FLUIDS = new LinkedHashMap<String, Fluid>();
    private static final Map<Block, Fluid> BY_BLOCK = new HashMap<Block, Fluid>();

    public static final Fluid WATER = vanilla("water", Blocks.WATER, Blocks.FLOWING_WATER);
    public static final Fluid LAVA = vanilla("lava", Blocks.LAVA, Blocks.FLOWING_LAVA);

    private FluidRegistry() {
    }

    private static Fluid vanilla(String name, Block still, Block flowing) {
        Fluid fluid = new Fluid(name).setBlock(still);
        registerFluid(fluid);
        BY_BLOCK.put(flowing, fluid);
        return fluid;
    }

    public static boolean registerFluid(Fluid fluid) {
        if (FLUIDS.containsKey(fluid.getName())) {
            return false;
        }
        FLUIDS.put(fluid.getName(), fluid);
        // The block is read only here, so one set after registration is never found; Forge builds
        // its block map on first lookup.
        if (fluid.getBlock() != null) {
            BY_BLOCK.put(fluid.getBlock(), fluid);
        }
        return true;
    }

    public static Fluid getFluid(String name) {
        return FLUIDS.get(name);
    }

    public static Fluid lookupFluidForBlock(Block block) {
        return BY_BLOCK.get(block);
    }

    public static Map<String, Fluid> getRegisteredFluids() {
        return Collections.unmodifiableMap(FLUIDS);
    }
}
