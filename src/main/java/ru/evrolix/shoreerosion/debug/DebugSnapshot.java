/*
 * Holds every task and chunk known for one dimension, so a client can start from a full picture
 * before deltas arrive.
 */
package ru.evrolix.shoreerosion.debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Full immutable snapshot for one dimension, sent when debugging begins. */
public final class DebugSnapshot {
    private final int dimension;
    private final List<DebugTaskData> tasks;
    private final List<DebugChunkData> chunks;

    public DebugSnapshot(
            int dimension,
            List<DebugTaskData> tasks,
            List<DebugChunkData> chunks) {
        this.dimension = dimension;
        // Unlike DebugDelta, these lists are defensive copies, so later changes to the source
        // lists do not reach the snapshot.
        this.tasks = Collections.unmodifiableList(
                new ArrayList<DebugTaskData>(tasks));
        this.chunks = Collections.unmodifiableList(
                new ArrayList<DebugChunkData>(chunks));
    }

    public int getDimension() { return dimension; }

    public List<DebugTaskData> getTasks() { return tasks; }

    public List<DebugChunkData> getChunks() { return chunks; }
}
