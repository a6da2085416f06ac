// Stand-in for Minecraft 1.12.2's BlockLiquid, written for Shore Erosion's build and tests.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public abstract class BlockLiquid extends Block {
    protected BlockLiquid(String name, Material material) {
        super(name, material, false);
    }
}
