/*
 * Groups tasks by the chunk their position falls in, so every task of one chunk can be pulled out
 * at once with removeChunk. Each chunk key maps to an identity set, and a chunk whose set becomes
 * empty is dropped from the map.
 */
package ru.evrolix.shoreerosion.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.evrolix.shoreerosion.scan.ChunkKey;

public final class TaskChunkIndex {
    private final Map<Long, Set<ErosionTask>> chunks = new HashMap<Long, Set<ErosionTask>>();

    public void add(ErosionTask task) {
        Long key = key(task);
        Set<ErosionTask> tasks = chunks.get(key);
        if (tasks == null) {
            // Identity set: the same task object is stored once, whatever equals would say.
            tasks = Collections.newSetFromMap(new IdentityHashMap<ErosionTask, Boolean>());
            chunks.put(key, tasks);
        }
        tasks.add(task);
    }

    public void remove(ErosionTask task) {
        Long key = key(task);
        Set<ErosionTask> tasks = chunks.get(key);
        if (tasks == null) {
            return;
        }
        tasks.remove(task);
        if (tasks.isEmpty()) {
            chunks.remove(key);
        }
    }

    public List<ErosionTask> removeChunk(int chunkX, int chunkZ) {
        Set<ErosionTask> tasks = chunks.remove(ChunkKey.of(chunkX, chunkZ));
        return tasks == null ? Collections.<ErosionTask>emptyList() : new ArrayList<ErosionTask>(tasks);
    }

    private static long key(ErosionTask task) {
        // Arithmetic shift by four gives the chunk coordinate, rounding toward negative infinity:
        // 37 gives 2 and -1 gives -1.
        return ChunkKey.of(task.getPosition().func_177958_n() >> 4, task.getPosition().func_177952_p() >> 4);
    }
}
