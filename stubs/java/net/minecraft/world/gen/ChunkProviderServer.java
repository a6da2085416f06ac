// Stand-in for Minecraft 1.12.2's ChunkProviderServer, written for Shore Erosion's build and
// tests: it loads empty chunks and unloads them, posting Forge's chunk events.
package net.minecraft.world.gen;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;

public class ChunkProviderServer {
    private final WorldServer world;
    private final Map<Long, Chunk> loadedChunks = new LinkedHashMap<Long, Chunk>();

    public ChunkProviderServer(WorldServer world) {
        this.world = world;
    }

    public Collection<Chunk> func_189548_a() {
        return Collections.unmodifiableCollection(loadedChunks.values());
    }

    public Chunk func_186026_b(int chunkX, int chunkZ) {
        return loadedChunks.get(key(chunkX, chunkZ));
    }

    public Chunk provideChunk(int chunkX, int chunkZ) {
        Chunk chunk = func_186026_b(chunkX, chunkZ);
        if (chunk == null) {
            chunk = new Chunk(world, chunkX, chunkZ);
            loadedChunks.put(key(chunkX, chunkZ), chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
        }
        return chunk;
    }

    /**
     * Minecraft queues chunks and unloads them on a later tick; here the chunk leaves the map at
     * once, right after its Unload event is posted.
     */
    public void unloadChunk(int chunkX, int chunkZ) {
        Chunk chunk = func_186026_b(chunkX, chunkZ);
        if (chunk != null) {
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk));
            loadedChunks.remove(key(chunkX, chunkZ));
        }
    }

    private static Long key(int chunkX, int chunkZ) {
        return Long.valueOf(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL));
    }
}
