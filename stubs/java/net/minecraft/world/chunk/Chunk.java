// Stand-in for Minecraft 1.12.2's Chunk, written for Shore Erosion's build and tests: sixteen
// sections created as blocks are placed, and a height map of the first air above the top block.
package net.minecraft.world.chunk;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public class Chunk {
    public static final ExtendedBlockStorage field_186036_a = null;

    public final int field_76635_g;
    public final int field_76647_h;
    private final World world;
    private final ExtendedBlockStorage[] sections = new ExtendedBlockStorage[16];
    private final int[] heightMap = new int[256];

    public Chunk(World world, int chunkX, int chunkZ) {
        this.world = world;
        this.field_76635_g = chunkX;
        this.field_76647_h = chunkZ;
    }

    public World getWorld() {
        return world;
    }

    public ExtendedBlockStorage[] func_76587_i() {
        return sections;
    }

    public int func_76611_b(int localX, int localZ) {
        return heightMap[localZ << 4 | localX];
    }

    public IBlockState getBlockState(int localX, int y, int localZ) {
        ExtendedBlockStorage section = sections[y >> 4];
        return section == field_186036_a
                ? Blocks.field_150350_a.getDefaultState()
                : section.func_177485_a(localX, y & 15, localZ);
    }

    /** Stores the state and returns the one it replaced. */
    public IBlockState setBlockState(int localX, int y, int localZ, IBlockState state) {
        IBlockState previous = getBlockState(localX, y, localZ);
        if (sections[y >> 4] == field_186036_a) {
            sections[y >> 4] = new ExtendedBlockStorage();
        }
        sections[y >> 4].set(localX, y & 15, localZ, state);
        // Height here is above the top non-air block; Minecraft's height map skips blocks with
        // zero light opacity.
        int height = 256;
        while (height > 0 && getBlockState(localX, height - 1, localZ).func_185904_a() == Material.field_151579_a) {
            height--;
        }
        heightMap[localZ << 4 | localX] = height;
        return previous;
    }
}
