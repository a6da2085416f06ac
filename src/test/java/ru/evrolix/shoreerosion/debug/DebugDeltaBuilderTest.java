/*
 * Checks that DebugDelta.Builder keeps only the latest update or removal for each task position
 * and chunk key. Each key stays at the slot where it first appeared, and building a delta empties
 * the builder.
 */
package ru.evrolix.shoreerosion.debug;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class DebugDeltaBuilderTest {
    private static DebugTaskData task(long position, String ruleId) {
        return new DebugTaskData(position, ruleId, DebugTaskState.TIMER, 0L);
    }

    @Test
    public void newestOperationPerKeyWinsInFirstInsertionOrderAndBuildingEmptiesTheBuilder() {
        DebugDelta.Builder builder = new DebugDelta.Builder();
        DebugTaskData replaced = task(1L, "new");
        DebugTaskData readded = task(3L, "readded");
        builder.updateTask(task(1L, "old"));
        builder.updateTask(task(2L, "removed later"));
        builder.updateTask(replaced);
        // Key 3 is removed and then updated, so its final entry is an update. It keeps its
        // first-seen slot after key 1, which gives the order replaced, readded.
        builder.removeTask(3L);
        builder.updateTask(readded);
        builder.removeTask(2L);
        DebugChunkData scanned = new DebugChunkData(10L, DebugChunkState.SCANNED, 256);
        builder.updateChunk(new DebugChunkData(10L, DebugChunkState.SCANNING, 5));
        builder.removeChunk(11L);
        builder.updateChunk(new DebugChunkData(12L, DebugChunkState.WAITING, 0));
        builder.updateChunk(scanned);
        // Chunk 12 ends as a removal; it follows 11 in the removal list because 11 was seen first.
        builder.removeChunk(12L);

        DebugDelta delta = builder.buildAndClear(-1);
        assertTrue(builder.isEmpty());
        // A change after building must not show in the delta already built: its lists below still
        // hold only the earlier operations.
        builder.removeTask(1L);
        assertEquals(-1, delta.getDimension());
        assertEquals(Arrays.asList(replaced, readded), delta.getTaskUpdates());
        assertEquals(Arrays.asList(2L), delta.getTaskRemovals());
        assertEquals(Arrays.asList(scanned), delta.getChunkUpdates());
        assertEquals(Arrays.asList(11L, 12L), delta.getChunkRemovals());
    }
}
