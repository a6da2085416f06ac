// Stand-in for Minecraft 1.12.2's WorldClient, written for Shore Erosion's build and tests: the
// client's view of a dimension and its time; it holds no chunks.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public class WorldClient extends World {
    public WorldClient(int dimension, long totalTime) {
        super(dimension);
        setTotalWorldTime(totalTime);
    }

    @Override
    protected Chunk loadedChunk(int chunkX, int chunkZ) {
        return null;
    }
}
