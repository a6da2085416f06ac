/*
 * Mirrors the server scanner's debug data on the client. A full snapshot rebuilds a map of
 * per-chunk buckets, and each bucket holds that chunk's scan record plus the tasks whose packed
 * positions fall inside it. Later deltas patch the map, but only after a snapshot for the same
 * dimension has arrived. Counters for timer tasks, ready tasks, tracked chunks and scanned chunks
 * are adjusted on every insert, replacement and removal. Visible-bucket queries are cached for one
 * square of chunks, and endClientTick must run once per tick to advance the completion-rate
 * window.
 */
package ru.evrolix.shoreerosion.client.debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.math.BlockPos;

import ru.evrolix.shoreerosion.debug.DebugChunkData;
import ru.evrolix.shoreerosion.debug.DebugChunkState;
import ru.evrolix.shoreerosion.debug.DebugDelta;
import ru.evrolix.shoreerosion.debug.DebugSnapshot;
import ru.evrolix.shoreerosion.debug.DebugTaskData;
import ru.evrolix.shoreerosion.debug.DebugTaskState;
import ru.evrolix.shoreerosion.scan.ChunkKey;

/**
 * Client-side debug state. It is a synchronized copy of the server scanner state, not an independent simulation.
 */
public final class ClientDebugState {
    /**
     * Single shared instance; the private constructor keeps every reader and writer on this one
     * copy.
     */
    private static final ClientDebugState INSTANCE = new ClientDebugState();

    /**
     * Keyed by ChunkKey.of(chunkX, chunkZ). Delta removals drop a bucket once it has neither chunk
     * data nor tasks.
     */
    private final Map<Long, ChunkBucket> chunks = new HashMap<Long, ChunkBucket>();
    /**
     * Integer.MIN_VALUE means no snapshot has set a dimension yet; clear() restores it.
     */
    private int dimension = Integer.MIN_VALUE;
    private boolean synchronizedState;
    /**
     * cachedCenterX, cachedCenterZ, cachedRadius and cachedDimension describe the square last
     * passed to a visible query; isInsideCachedArea tests delta keys against it.
     */
    private int cachedCenterX;
    private int cachedCenterZ;
    private int cachedRadius;
    private int cachedDimension = Integer.MIN_VALUE;
    /**
     * True forces the next matching visible query to rebuild its list instead of returning the
     * cached one.
     */
    private boolean visibleTaskCacheDirty = true;
    private boolean visibleChunkCacheDirty = true;
    private List<ChunkBucket> visibleTaskBuckets = Collections.emptyList();
    private List<ChunkBucket> visibleChunkBuckets = Collections.emptyList();
    private int timerTaskCount;
    private int readyTaskCount;
    private int trackedChunkCount;
    private int scannedChunkCount;
    /**
     * Ring buffer with one slot per tick over the last 20 ticks; completedChunksWindow is the
     * running sum of its slots.
     */
    private final int[] completedChunksPerTick = new int[20];
    private int completedChunksThisTick;
    private int completedChunksWindow;
    private int completedChunksWindowIndex;

    private ClientDebugState() {
    }

    public static ClientDebugState getInstance() {
        return INSTANCE;
    }

    public void applySnapshot(DebugSnapshot snapshot) {
        // A full snapshot replaces all tasks and chunks for the active server-side scanner state.
        chunks.clear();
        // Zeroed first because putTask and replaceChunkData only add to the counters while the
        // snapshot is reinserted.
        timerTaskCount = 0;
        readyTaskCount = 0;
        resetChunkStatistics();
        dimension = snapshot.getDimension();
        for (DebugChunkData chunk : snapshot.getChunks()) {
            // Passes false so chunks that are already scanned in a snapshot are not counted as
            // fresh completions in the rate window.
            replaceChunkData(chunk.getChunkKey(), chunk, false);
        }
        for (DebugTaskData task : snapshot.getTasks()) {
            putTask(task);
        }
        synchronizedState = true;
        visibleTaskCacheDirty = true;
        visibleChunkCacheDirty = true;
    }

    public void applyDelta(DebugDelta delta) {
        // Ignore deltas from another dimension or without a matching full snapshot on this client.
        if (!synchronizedState || delta.getDimension() != dimension) {
            return;
        }
        boolean visibleTasksChanged = false;
        boolean visibleChunksChanged = false;

        for (Long removal : delta.getTaskRemovals()) {
            // Task removals carry a packed block position, so the owning bucket is found through
            // the chunk derived from it.
            long chunkKey = chunkKeyForPosition(removal);
            ChunkBucket bucket = chunks.get(chunkKey);
            if (bucket != null) {
                DebugTaskData removed = bucket.tasks.remove(removal);
                if (removed != null) {
                    adjustTaskCount(removed.getState(), -1);
                }
                // The bucket survives while it still holds chunk data or other tasks.
                removeBucketIfEmpty(chunkKey, bucket);
                visibleTasksChanged |= isInsideCachedArea(chunkKey);
            }
        }
        for (DebugTaskData task : delta.getTaskUpdates()) {
            long chunkKey = chunkKeyForPosition(task.getPackedPosition());
            // putTask subtracts the state of any task it replaces, so a repeated update does not
            // inflate the counters.
            putTask(task);
            visibleTasksChanged |= isInsideCachedArea(chunkKey);
        }
        for (Long removal : delta.getChunkRemovals()) {
            ChunkBucket bucket = chunks.get(removal);
            if (bucket != null) {
                // The bucket is known to exist, so getOrCreate only returns it. Passing null
                // decrements the tracked count, and also the scanned count if the old data was
                // SCANNED.
                replaceChunkData(removal, null, false);
                removeBucketIfEmpty(removal, bucket);
                visibleChunksChanged |= isInsideCachedArea(removal);
            }
        }
        for (DebugChunkData chunk : delta.getChunkUpdates()) {
            // Passes true so a chunk moving into SCANNED is counted in this tick's completions.
            replaceChunkData(chunk.getChunkKey(), chunk, true);
            visibleChunksChanged |= isInsideCachedArea(chunk.getChunkKey());
        }
        // Only changes inside the cached visible area invalidate the visible lists.
        if (visibleTasksChanged) {
            visibleTaskCacheDirty = true;
        }
        if (visibleChunksChanged) {
            visibleChunkCacheDirty = true;
        }
    }

    public void clear() {
        chunks.clear();
        timerTaskCount = 0;
        readyTaskCount = 0;
        resetChunkStatistics();
        dimension = Integer.MIN_VALUE;
        synchronizedState = false;
        visibleTaskBuckets = Collections.emptyList();
        visibleChunkBuckets = Collections.emptyList();
        visibleTaskCacheDirty = true;
        visibleChunkCacheDirty = true;
    }

    public boolean isSynchronized() {
        return synchronizedState;
    }

    public int getDimension() {
        return dimension;
    }

    public int getTimerTaskCount() {
        return timerTaskCount;
    }

    public int getReadyTaskCount() {
        return readyTaskCount;
    }

    public int getTrackedChunkCount() {
        return trackedChunkCount;
    }

    public int getScannedChunkCount() {
        return scannedChunkCount;
    }

    public int getChunksPerSecond() {
        return completedChunksWindow;
    }

    public void endClientTick() {
        // Sum chunk completions over a sliding window of the last 20 ticks.
        if (!synchronizedState) {
            return;
        }
        // For example, if this slot held 3 from 20 ticks ago and 7 chunks completed this tick, the
        // window drops by 3 and rises by 7, keeping it equal to the sum over the last 20 ticks.
        completedChunksWindow -= completedChunksPerTick[completedChunksWindowIndex];
        completedChunksPerTick[completedChunksWindowIndex] = completedChunksThisTick;
        completedChunksWindow += completedChunksThisTick;
        completedChunksThisTick = 0;
        completedChunksWindowIndex = (completedChunksWindowIndex + 1) % completedChunksPerTick.length;
    }

    public DebugTaskData getTask(BlockPos position) {
        // Shifting right by 4 is a floor division by 16, so block coordinate 17 maps to chunk 1
        // and -1 maps to chunk -1.
        long chunkKey = ChunkKey.of(position.func_177958_n() >> 4, position.func_177952_p() >> 4);
        ChunkBucket bucket = chunks.get(chunkKey);
        return bucket == null ? null : bucket.tasks.get(position.func_177986_g());
    }

    public DebugChunkData getChunk(int chunkX, int chunkZ) {
        ChunkBucket bucket = chunks.get(ChunkKey.of(chunkX, chunkZ));
        return bucket == null ? null : bucket.chunkData;
    }

    public List<ChunkBucket> getVisibleTaskBuckets(int centerX, int centerZ, int radius, int currentDimension) {
        updateVisibleArea(centerX, centerZ, radius, currentDimension);
        if (visibleTaskCacheDirty) {
            List<ChunkBucket> rebuilt = new ArrayList<ChunkBucket>();
            // On a dimension mismatch the empty list is still cached and the flag cleared until
            // the area or data changes.
            if (currentDimension == dimension) {
                // Scans the (2r+1)² square of chunk keys; a radius of 2 costs 25 map lookups,
                // whatever the size of the map.
                for (int x = centerX - radius; x <= centerX + radius; x++) {
                    for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                        ChunkBucket bucket = chunks.get(ChunkKey.of(x, z));
                        if (bucket != null && !bucket.tasks.isEmpty()) {
                            rebuilt.add(bucket);
                        }
                    }
                }
            }
            // The same read-only list is returned on every call until a rebuild replaces it.
            visibleTaskBuckets = Collections.unmodifiableList(rebuilt);
            visibleTaskCacheDirty = false;
        }
        return visibleTaskBuckets;
    }

    public List<ChunkBucket> getVisibleChunkBuckets(int centerX, int centerZ, int radius, int currentDimension) {
        updateVisibleArea(centerX, centerZ, radius, currentDimension);
        if (visibleChunkCacheDirty) {
            List<ChunkBucket> rebuilt = new ArrayList<ChunkBucket>();
            if (currentDimension == dimension) {
                for (int x = centerX - radius; x <= centerX + radius; x++) {
                    for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                        ChunkBucket bucket = chunks.get(ChunkKey.of(x, z));
                        // Unlike the task list, this keeps buckets that have chunk data, whether
                        // or not they hold tasks.
                        if (bucket != null && bucket.chunkData != null) {
                            rebuilt.add(bucket);
                        }
                    }
                }
            }
            visibleChunkBuckets = Collections.unmodifiableList(rebuilt);
            visibleChunkCacheDirty = false;
        }
        return visibleChunkBuckets;
    }

    // Both visible caches are invalidated whenever the queried area or dimension changes.
    private void updateVisibleArea(int centerX, int centerZ, int radius, int currentDimension) {
        // An identical query leaves both dirty flags untouched, so repeated per-frame calls reuse
        // the cached lists.
        if (centerX == cachedCenterX && centerZ == cachedCenterZ && radius == cachedRadius && currentDimension == cachedDimension) {
            return;
        }

        cachedCenterX = centerX;
        cachedCenterZ = centerZ;
        cachedRadius = radius;
        cachedDimension = currentDimension;
        visibleTaskCacheDirty = true;
        visibleChunkCacheDirty = true;
    }

    private void putTask(DebugTaskData task) {
        // Update cached counters when replacing an existing task.
        long chunkKey = chunkKeyForPosition(task.getPackedPosition());
        // put returns the task previously stored at the same packed position. Removing its state's
        // count first keeps timer and ready counts equal to the stored tasks.
        DebugTaskData previous = getOrCreate(chunkKey).tasks.put(task.getPackedPosition(), task);
        if (previous != null) {
            adjustTaskCount(previous.getState(), -1);
        }
        adjustTaskCount(task.getState(), 1);
    }

    private void adjustTaskCount(DebugTaskState state, int delta) {
        // Tasks in other states are stored but counted in neither total.
        if (state == DebugTaskState.TIMER) {
            timerTaskCount += delta;
        } else if (state == DebugTaskState.READY) {
            readyTaskCount += delta;
        }
    }

    /**
     * For example, previous SCANNED and next SCANNED leaves both counters unchanged and records no
     * completion. Previous absent and next SCANNED adds one to each counter, plus one completion
     * when recordCompletion is true.
     */
    private void replaceChunkData(long chunkKey, DebugChunkData next, boolean recordCompletion) {
        // Count a completion only when a chunk moves into SCANNED from a non-scanned state.
        ChunkBucket bucket = getOrCreate(chunkKey);
        DebugChunkData previous = bucket.chunkData;
        if (previous != null) {
            trackedChunkCount--;
            if (previous.getState() == DebugChunkState.SCANNED) {
                scannedChunkCount--;
            }
        }
        bucket.chunkData = next;
        if (next != null) {
            trackedChunkCount++;
            if (next.getState() == DebugChunkState.SCANNED) {
                scannedChunkCount++;
                if (recordCompletion && (previous == null || previous.getState() != DebugChunkState.SCANNED)) {
                    completedChunksThisTick++;
                }
            }
        }
    }

    private void resetChunkStatistics() {
        trackedChunkCount = 0;
        scannedChunkCount = 0;
        completedChunksThisTick = 0;
        completedChunksWindow = 0;
        completedChunksWindowIndex = 0;
        Arrays.fill(completedChunksPerTick, 0);
    }

    private ChunkBucket getOrCreate(long chunkKey) {
        // Boxed once so the lookup and the insert use the same Long key.
        Long key = chunkKey;
        ChunkBucket bucket = chunks.get(key);
        if (bucket == null) {
            bucket = new ChunkBucket(chunkKey);
            chunks.put(key, bucket);
        }
        return bucket;
    }

    private void removeBucketIfEmpty(long chunkKey, ChunkBucket bucket) {
        if (bucket.chunkData == null && bucket.tasks.isEmpty()) {
            chunks.remove(chunkKey);
        }
    }

    private boolean isInsideCachedArea(long chunkKey) {
        int x = ChunkKey.x(chunkKey);
        int z = ChunkKey.z(chunkKey);
        // If the cached query was for another dimension, its lists do not come from this data, so
        // changes here need no invalidation.
        return cachedDimension == dimension
                && x >= cachedCenterX - cachedRadius
                && x <= cachedCenterX + cachedRadius
                && z >= cachedCenterZ - cachedRadius
                && z <= cachedCenterZ + cachedRadius;
    }

    private static long chunkKeyForPosition(long packedPosition) {
        // Decodes the packed long back into a position, then applies the same divide-by-16 mapping
        // as getTask.
        BlockPos position = BlockPos.func_177969_a(packedPosition);
        return ChunkKey.of(position.func_177958_n() >> 4, position.func_177952_p() >> 4);
    }

    /**
     * Per-chunk container exposed to renderers; only ClientDebugState can create buckets or change
     * their contents.
     */
    public static final class ChunkBucket {
        private final long chunkKey;
        private final Map<Long, DebugTaskData> tasks = new HashMap<Long, DebugTaskData>();
        /**
         * Read-only live view of tasks, so callers see later updates without being able to modify
         * the map.
         */
        private final Map<Long, DebugTaskData> taskView = Collections.unmodifiableMap(tasks);
        /**
         * Null when only tasks are known for this chunk, or after a chunk removal leaves tasks
         * behind.
         */
        private DebugChunkData chunkData;

        private ChunkBucket(long chunkKey) {
            this.chunkKey = chunkKey;
        }

        public long getChunkKey() {
            return chunkKey;
        }

        public Map<Long, DebugTaskData> getTasks() {
            return taskView;
        }

        public DebugChunkData getChunkData() {
            return chunkData;
        }
    }
}
