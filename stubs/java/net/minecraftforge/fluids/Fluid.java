// Stand-in for Forge's Fluid, written for Shore Erosion's build and tests.
package net.minecraftforge.fluids;

import net.minecraft.block.Block;

public class Fluid {
    public static final int BUCKET_VOLUME = 1000;

    private final String name;
    private Block block;

    public Fluid(String name) {
        // Forge lower-cases the name; this stub keeps it unchanged.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlock() {
        return block;
    }

    public Fluid setBlock(Block block) {
        this.block = block;
        return this;
    }

    public String getUnlocalizedName() {
        return "fluid." + name;
    }
}
