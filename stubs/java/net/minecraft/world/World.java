// Stand-in for Minecraft 1.12.2's World, written for Shore Erosion's build and tests: block states
// stored in the loaded chunks, a total time, a random source and the players.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;

public abstract class World {
    public final Random field_73012_v = new Random();
    public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
    public final WorldProvider field_73011_w;
    private long totalTime;

    protected World(int dimension) {
        this.field_73011_w = new WorldProvider(dimension);
    }

    /** Returns the loaded chunk at these chunk coordinates, or null. */
    protected abstract Chunk loadedChunk(int chunkX, int chunkZ);

    public boolean func_175667_e(BlockPos position) {
        return isInHeightRange(position)
                && loadedChunk(position.func_177958_n() >> 4, position.func_177952_p() >> 4) != null;
    }

    public IBlockState func_180495_p(BlockPos position) {
        Chunk chunk = isInHeightRange(position)
                ? loadedChunk(position.func_177958_n() >> 4, position.func_177952_p() >> 4)
                : null;
        return chunk == null
                ? Blocks.field_150350_a.getDefaultState()
                : chunk.getBlockState(position.func_177958_n() & 15, position.func_177956_o(),
                        position.func_177952_p() & 15);
    }

    /** Sets the state in a loaded chunk and lets a newly placed block react; false elsewhere. */
    public boolean func_180501_a(BlockPos position, IBlockState state, int flags) {
        Chunk chunk = isInHeightRange(position)
                ? loadedChunk(position.func_177958_n() >> 4, position.func_177952_p() >> 4)
                : null;
        if (chunk == null) {
            return false;
        }
        IBlockState previous = chunk.setBlockState(position.func_177958_n() & 15, position.func_177956_o(),
                position.func_177952_p() & 15, state);
        if (previous.func_177230_c() != state.func_177230_c()) {
            state.func_177230_c().onBlockAdded(this, position, state);
        }
        return true;
    }

    public long func_82737_E() {
        return totalTime;
    }

    public void setTotalWorldTime(long time) {
        totalTime = time;
    }

    /** Asks for a block tick of the block at this position after the given number of ticks. */
    public void scheduleUpdate(BlockPos position, Block block, int delay) {
    }

    private static boolean isInHeightRange(BlockPos position) {
        return position.func_177956_o() >= 0 && position.func_177956_o() < 256;
    }
}
