/*
 * Unit tests for the client's singleton debug state, fed directly with snapshots and deltas built
 * here, with no game or runner. A snapshot replaces everything and fixes the dimension. Deltas for
 * that dimension then update or remove tasks and chunks. Each test then reads back the counters,
 * the chunks-per-second rate taken over ended client ticks, and the cached visible buckets. The
 * before-method clears the shared instance, because every test gets the same one.
 */
package ru.evrolix.shoreerosion.client.debug;

import static org.junit.Assert.*;
import static ru.evrolix.shoreerosion.debug.DebugChunkState.*;
import static ru.evrolix.shoreerosion.debug.DebugTaskState.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.math.BlockPos;

import org.junit.Before;
import org.junit.Test;

import ru.evrolix.shoreerosion.debug.DebugChunkData;
import ru.evrolix.shoreerosion.debug.DebugChunkState;
import ru.evrolix.shoreerosion.debug.DebugDelta;
import ru.evrolix.shoreerosion.debug.DebugSnapshot;
import ru.evrolix.shoreerosion.debug.DebugTaskData;
import ru.evrolix.shoreerosion.debug.DebugTaskState;
import ru.evrolix.shoreerosion.scan.ChunkKey;

public class ClientDebugStateTest {
    private static final List<DebugTaskData> NO_TASKS = Collections.emptyList();
    private static final List<DebugChunkData> NO_CHUNKS = Collections.emptyList();

    private final ClientDebugState state = ClientDebugState.getInstance();
    private final DebugDelta.Builder delta = new DebugDelta.Builder();

    @Before
    public void clearState() {
        state.clear();
    }

    private static DebugTaskData task(int x, int z, DebugTaskState taskState) {
        // Tasks are identified by a long made from their position, so the removals below rebuild
        // that long the same way.
        return new DebugTaskData(new BlockPos(x, 64, z).func_177986_g(), "rule", taskState, 0L);
    }

    private static DebugChunkData chunk(int chunkX, int chunkZ, DebugChunkState chunkState) {
        return new DebugChunkData(ChunkKey.of(chunkX, chunkZ), chunkState, 0);
    }

    private void applyDelta(int dimension) {
        state.applyDelta(delta.buildAndClear(dimension));
    }

    @Test
    public void snapshotReplacesEverythingAndItsScannedChunksAreNoCompletions() {
        state.applySnapshot(new DebugSnapshot(0, Arrays.asList(task(1, 1, TIMER)),
            Arrays.asList(chunk(0, 0, WAITING))));
        // This snapshot is for dimension -1 and drops the first one's timer task and waiting
        // chunk. One ready task and two scanned chunks remain, and because they arrived already
        // scanned rather than turning scanned, the rate stays 0.
        state.applySnapshot(new DebugSnapshot(-1, Arrays.asList(task(-20, 5, READY)),
            Arrays.asList(chunk(-2, 0, SCANNED), chunk(3, 3, SCANNED))));
        state.endClientTick();

        assertEquals(0, state.getTimerTaskCount());
        assertEquals(1, state.getReadyTaskCount());
        assertEquals(2, state.getTrackedChunkCount());
        assertEquals(2, state.getScannedChunkCount());
        assertEquals(0, state.getChunksPerSecond());
        assertNull(state.getTask(new BlockPos(1, 64, 1)));
    }

    @Test
    public void deltasBeforeASnapshotOrForAnotherDimensionAreIgnored() {
        // This delta arrives before any snapshot and must change nothing.
        delta.updateTask(task(0, 0, TIMER));
        applyDelta(0);
        state.applySnapshot(new DebugSnapshot(0, NO_TASKS, NO_CHUNKS));
        delta.updateTask(task(0, 0, TIMER));
        delta.updateChunk(chunk(0, 0, SCANNED));
        // Built for dimension 1 while the snapshot was for 0, so it is dropped too.
        applyDelta(1);
        assertEquals(0, state.getTimerTaskCount());
        assertEquals(0, state.getTrackedChunkCount());
    }

    @Test
    public void countsFollowReplacementsAndRemovalsWithoutDoubleCounting() {
        state.applySnapshot(new DebugSnapshot(0, Arrays.asList(task(-1, -1, TIMER),
            task(-2, -1, TIMER)), Arrays.asList(chunk(-1, -1, SCANNING))));
        delta.updateTask(task(-1, -1, READY));
        delta.removeTask(new BlockPos(-2, 64, -1).func_177986_g());
        delta.removeTask(new BlockPos(-3, 64, -1).func_177986_g());
        // Removing tasks that were never tracked must not pull the counts below the real ones.
        delta.removeTask(new BlockPos(500, 64, 500).func_177986_g());
        delta.updateChunk(chunk(-1, -1, SCANNED));
        delta.updateChunk(chunk(2, 0, WAITING));
        applyDelta(0);
        // Repeating the same states must leave the counts as they were: 0 timer, 1 ready, 2
        // tracked chunks (-1, -1 and 2, 0) and 1 scanned.
        delta.updateTask(task(-1, -1, READY));
        delta.updateChunk(chunk(-1, -1, SCANNED));
        applyDelta(0);
        assertEquals(0, state.getTimerTaskCount());
        assertEquals(1, state.getReadyTaskCount());
        assertEquals(2, state.getTrackedChunkCount());
        assertEquals(1, state.getScannedChunkCount());

        delta.removeChunk(ChunkKey.of(-1, -1));
        // Removing -1, -1 drops the scanned count to 0; the unknown chunk 9, 9 changes nothing,
        // and 2, 0 stays tracked.
        delta.removeChunk(ChunkKey.of(9, 9));
        applyDelta(0);
        assertEquals(1, state.getTrackedChunkCount());
        assertEquals(0, state.getScannedChunkCount());
    }

    @Test
    public void chunksPerSecondCountsTransitionsIntoScannedForTwentyTicks() {
        state.applySnapshot(new DebugSnapshot(0, NO_TASKS, Arrays.asList(chunk(0, 0, SCANNING))));
        // Chunk 0, 0 turning scanned and the new chunk -4, 1 arriving scanned make two
        // transitions; the waiting chunk 5, 5 adds none.
        delta.updateChunk(chunk(0, 0, SCANNED));
        delta.updateChunk(chunk(-4, 1, SCANNED));
        delta.updateChunk(chunk(5, 5, WAITING));
        applyDelta(0);
        state.endClientTick();
        // This chunk is already scanned, so repeating the update adds no transition.
        delta.updateChunk(chunk(0, 0, SCANNED));
        applyDelta(0);
        // With the tick ended above, this loop makes twenty ended ticks and the two transitions
        // still count; the twenty-first ended tick drops them.
        for (int tick = 1; tick < 20; tick++) {
            state.endClientTick();
        }
        assertEquals(2, state.getChunksPerSecond());
        state.endClientTick();
        assertEquals(0, state.getChunksPerSecond());
    }

    @Test
    public void visibleBucketCachesAreRebuiltForDeltasInsideTheCachedAreaAndForAreaChanges() {
        state.applySnapshot(new DebugSnapshot(0, NO_TASKS, NO_CHUNKS));
        // Caching first with nothing in view lets the next reads show whether the delta rebuilt
        // the cache.
        state.getVisibleTaskBuckets(-1, -1, 1, 0);
        state.getVisibleChunkBuckets(-1, -1, 1, 0);
        // Block -30, -5 falls in chunk -2, -1 (each coordinate shifted right by 4), inside the
        // area cached above.
        delta.updateTask(task(-30, -5, TIMER));
        delta.updateChunk(chunk(0, -2, WAITING));
        applyDelta(0);
        List<ClientDebugState.ChunkBucket> tasks = state.getVisibleTaskBuckets(-1, -1, 1, 0);
        List<ClientDebugState.ChunkBucket> chunks = state.getVisibleChunkBuckets(-1, -1, 1, 0);
        assertEquals(ChunkKey.of(-2, -1), tasks.get(0).getChunkKey());
        assertEquals(ChunkKey.of(0, -2), chunks.get(0).getChunkKey());

        delta.updateTask(task(100, 100, TIMER));
        delta.updateChunk(chunk(6, 6, WAITING));
        applyDelta(0);
        // Chunk 6, 6 is outside the cached area, so the same list objects come back unrebuilt;
        // asking for a different area does rebuild and finds that chunk.
        assertSame(tasks, state.getVisibleTaskBuckets(-1, -1, 1, 0));
        assertSame(chunks, state.getVisibleChunkBuckets(-1, -1, 1, 0));
        assertEquals(ChunkKey.of(6, 6), state.getVisibleTaskBuckets(6, 6, 1, 0).get(0).getChunkKey());
        assertEquals(ChunkKey.of(6, 6), state.getVisibleChunkBuckets(6, 6, 1, 0).get(0).getChunkKey());
    }
}
