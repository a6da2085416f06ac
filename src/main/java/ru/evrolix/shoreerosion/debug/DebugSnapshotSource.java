/*
 * Supplies the timer tasks, ready tasks and chunk states that ErosionDebugService turns into a
 * snapshot.
 */
package ru.evrolix.shoreerosion.debug;

import java.util.List;

import ru.evrolix.shoreerosion.task.ErosionTask;

public interface DebugSnapshotSource {
    List<ErosionTask> snapshotTimerTasks();

    List<ErosionTask> snapshotReadyTasks();

    List<DebugChunkData> snapshotChunks();
}
