// Stand-in for Minecraft 1.12.2's Block, written for Shore Erosion's build and tests: a block has
// a registry name, a material and sixteen states, one per metadata value.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Block {
    private final ResourceLocation registryName;
    private final Material material;
    private final boolean fullBlock;
    private final IBlockState[] states = new IBlockState[16];

    public Block(String name, Material material, boolean fullBlock) {
        this.registryName = new ResourceLocation(name);
        this.material = material;
        this.fullBlock = fullBlock;
        for (int metadata = 0; metadata < states.length; metadata++) {
            states[metadata] = new State(metadata);
        }
    }

    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    /**
     * Derives the name from the registry path in this stub, whereas Minecraft's Block prefixes a
     * name set on the block separately.
     */
    public String func_149739_a() {
        return "tile." + registryName.toString().substring(registryName.toString().indexOf(':') + 1);
    }

    public IBlockState getDefaultState() {
        return states[0];
    }

    /**
     * Gives each metadata 0 to 15 its own state here, with higher bits masked off; Minecraft's
     * base Block returns the default state for any metadata.
     */
    public IBlockState func_176203_a(int metadata) {
        return states[metadata & 15];
    }

    public int func_176201_c(IBlockState state) {
        return ((State) state).metadata;
    }

    public static Block func_149634_a(Item item) {
        return item instanceof ItemBlock ? ((ItemBlock) item).getBlock() : Blocks.field_150350_a;
    }

    /** Called by the world after this block was placed. */
    public void onBlockAdded(World world, BlockPos position, IBlockState state) {
    }

    /** Called by the world's scheduled block updates. */
    public void updateTick(World world, BlockPos position, IBlockState state, Random random) {
    }

    @Override
    public String toString() {
        return registryName.toString();
    }

    private final class State implements IBlockState {
        private final int metadata;

        private State(int metadata) {
            this.metadata = metadata;
        }

        @Override
        public Block func_177230_c() {
            return Block.this;
        }

        @Override
        public Material func_185904_a() {
            return material;
        }

        @Override
        public boolean func_185917_h() {
            return fullBlock;
        }

        @Override
        public String toString() {
            return registryName + "[" + metadata + "]";
        }
    }
}
