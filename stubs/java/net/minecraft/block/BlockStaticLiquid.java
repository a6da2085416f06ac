// Stand-in for Minecraft 1.12.2's BlockStaticLiquid, written for Shore Erosion's build and tests.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockStaticLiquid extends BlockLiquid {
    public BlockStaticLiquid(String name, Material material) {
        super(name, material);
    }
}
