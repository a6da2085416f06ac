// Stand-in for Minecraft 1.12.2's WorldServer, written for Shore Erosion's build and tests: its
// tick advances the total time and runs the block ticks that have come due.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;

/**
 * Runs due block ticks in the order they were requested, not sorted by due time, and without
 * Minecraft's cap on how many run in one tick.
 */
public class WorldServer extends World {
    private final MinecraftServer server;
    private final ChunkProviderServer chunkProvider = new ChunkProviderServer(this);
    private final List<PendingUpdate> pendingUpdates = new ArrayList<PendingUpdate>();

    public WorldServer(MinecraftServer server, int dimension) {
        super(dimension);
        this.server = server;
    }

    public ChunkProviderServer func_72863_F() {
        return chunkProvider;
    }

    public MinecraftServer func_73046_m() {
        return server;
    }

    public void func_152344_a(Runnable task) {
        server.addScheduledTask(task);
    }

    @Override
    protected Chunk loadedChunk(int chunkX, int chunkZ) {
        return chunkProvider.func_186026_b(chunkX, chunkZ);
    }

    /**
     * Queues every request, even one whose position and block are already pending, unlike
     * Minecraft, which keeps one entry per position and block.
     */
    @Override
    public void scheduleUpdate(BlockPos position, Block block, int delay) {
        pendingUpdates.add(new PendingUpdate(position, block, func_82737_E() + delay));
    }

    public void tick() {
        setTotalWorldTime(func_82737_E() + 1L);
        List<PendingUpdate> due = new ArrayList<PendingUpdate>();
        for (Iterator<PendingUpdate> iterator = pendingUpdates.iterator(); iterator.hasNext();) {
            PendingUpdate update = iterator.next();
            if (update.time <= func_82737_E()) {
                iterator.remove();
                due.add(update);
            }
        }
        for (PendingUpdate update : due) {
            IBlockState state = func_180495_p(update.position);
            if (func_175667_e(update.position) && state.func_177230_c() == update.block) {
                update.block.updateTick(this, update.position, state, field_73012_v);
            }
        }
    }

    private static final class PendingUpdate {
        private final BlockPos position;
        private final Block block;
        private final long time;

        private PendingUpdate(BlockPos position, Block block, long time) {
            this.position = position;
            this.block = block;
            this.time = time;
        }
    }
}
