/*
 * Carries one dimension's changes to debug tasks and chunks. The Builder collects updates and
 * removals keyed by packed block position or chunk key. buildAndClear then freezes them into a
 * DebugDelta and empties the builder for the next batch. Insertion-ordered maps and sets keep each
 * list in the order keys were first touched.
 */
package ru.evrolix.shoreerosion.debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Deterministic, immutable batch of changed debugger objects. */
public final class DebugDelta {
    private final int dimension;
    private final List<DebugTaskData> taskUpdates;
    private final List<Long> taskRemovals;
    private final List<DebugChunkData> chunkUpdates;
    private final List<Long> chunkRemovals;

    public DebugDelta(int dimension,
                      List<DebugTaskData> taskUpdates,
                      List<Long> taskRemovals,
                      List<DebugChunkData> chunkUpdates,
                      List<Long> chunkRemovals) {
        this.dimension = dimension;
        // The given lists are wrapped without copying, so callers must not change them afterwards;
        // buildAndClear always passes fresh copies.
        this.taskUpdates = Collections.unmodifiableList(taskUpdates);
        this.taskRemovals = Collections.unmodifiableList(taskRemovals);
        this.chunkUpdates = Collections.unmodifiableList(chunkUpdates);
        this.chunkRemovals = Collections.unmodifiableList(chunkRemovals);
    }

    public int getDimension() { return dimension; }

    public List<DebugTaskData> getTaskUpdates() { return taskUpdates; }

    public List<Long> getTaskRemovals() { return taskRemovals; }

    public List<DebugChunkData> getChunkUpdates() { return chunkUpdates; }

    public List<Long> getChunkRemovals() { return chunkRemovals; }

    /** Keeps only the newest state for each task, chunk, or removal target. */
    public static final class Builder {
        private final Map<Long, DebugTaskData> taskUpdates =
                new LinkedHashMap<Long, DebugTaskData>();
        private final Set<Long> taskRemovals = new LinkedHashSet<Long>();
        private final Map<Long, DebugChunkData> chunkUpdates =
                new LinkedHashMap<Long, DebugChunkData>();
        private final Set<Long> chunkRemovals = new LinkedHashSet<Long>();

        public void updateTask(DebugTaskData task) {
            Long key = task.getPackedPosition();
            // An update cancels a pending removal of the same key and replaces an earlier update,
            // so a task removed and then re-added arrives only as an update. Replacing an existing
            // key keeps its original position in the order.
            taskRemovals.remove(key);
            taskUpdates.put(key, task);
        }

        public void removeTask(long position) {
            Long key = position;
            // Removal drops any pending update, so an add followed by a remove sends only the
            // removal.
            taskUpdates.remove(key);
            taskRemovals.add(key);
        }

        public void updateChunk(DebugChunkData chunk) {
            Long key = chunk.getChunkKey();
            chunkRemovals.remove(key);
            chunkUpdates.put(key, chunk);
        }

        public void removeChunk(long chunkKey) {
            Long key = chunkKey;
            chunkUpdates.remove(key);
            chunkRemovals.add(key);
        }

        public boolean isEmpty() {
            return taskUpdates.isEmpty()
                    && taskRemovals.isEmpty()
                    && chunkUpdates.isEmpty()
                    && chunkRemovals.isEmpty();
        }

        public DebugDelta buildAndClear(int dimension) {
            // The copies are taken before clear because the builder's maps and sets are reused.
            DebugDelta delta = new DebugDelta(
                    dimension,
                    new ArrayList<DebugTaskData>(taskUpdates.values()),
                    new ArrayList<Long>(taskRemovals),
                    new ArrayList<DebugChunkData>(chunkUpdates.values()),
                    new ArrayList<Long>(chunkRemovals));
            clear();
            return delta;
        }

        public void clear() {
            taskUpdates.clear();
            taskRemovals.clear();
            chunkUpdates.clear();
            chunkRemovals.clear();
        }
    }
}
