/*
 * Tracks which players watch erosion debugging in one world and keeps their view in sync.
 * setObserver sends a full snapshot built from the DebugSnapshotSource when a player joins the
 * observer set. After that, the task and chunk event methods record changes into one shared
 * DebugDelta.Builder, but only while someone is observing. endTick sends the merged batch once per
 * tick to every observer still online in this world. The builder is emptied whenever the observer
 * set becomes empty, so stale changes never carry over to a later observer.
 */
package ru.evrolix.shoreerosion.debug;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;

import ru.evrolix.shoreerosion.network.DebugSnapshotMessage;
import ru.evrolix.shoreerosion.network.ErosionNetwork;
import ru.evrolix.shoreerosion.task.ErosionTask;

/** Observer set, snapshot synchronization, and end-of-tick delta buffering. */
public final class ErosionDebugService {
    private final WorldServer world;
    private final DebugSnapshotSource snapshotSource;
    private final Set<UUID> observers = new HashSet<UUID>();
    private final DebugDelta.Builder pendingDelta = new DebugDelta.Builder();

    public ErosionDebugService(
            WorldServer world,
            DebugSnapshotSource snapshotSource) {
        this.world = world;
        this.snapshotSource = snapshotSource;
    }

    public void setObserver(EntityPlayerMP player, boolean enabled) {
        UUID id = player.func_110124_au();
        if (!enabled) {
            observers.remove(id);
            // With nobody watching, pending changes would never be sent, so they are dropped.
            if (observers.isEmpty()) pendingDelta.clear();
            return;
        }
        DebugSnapshot snapshot = createSnapshot();
        // The size is checked before the player is registered, and an oversized snapshot is
        // refused. The player is told the size in KiB, rounded up: 900000 bytes gives (900000 +
        // 1023) / 1024 = 879.
        int encodedBytes = DebugSnapshotMessage.encodedSize(snapshot);
        if (encodedBytes > DebugSnapshotMessage.MAX_ENCODED_BYTES) {
            // The player is not registered as an observer, so no deltas
            // are sent without a snapshot.
            observers.remove(id);
            if (observers.isEmpty()) pendingDelta.clear();
            player.func_145747_a(new TextComponentTranslation(
                    "shoreerosion.message.debug_snapshot_too_large",
                    (encodedBytes + 1023) / 1024,
                    900));
            return;
        }
        // Changes made later in this tick go into the pending delta, which endTick also sends to
        // this player.
        observers.add(id);
        ErosionNetwork.sendSnapshot(player, snapshot);
    }

    public boolean hasObservers() { return !observers.isEmpty(); }

    public void taskAddedToTimer(ErosionTask task) {
        if (hasObservers()) {
            pendingDelta.updateTask(
                    DebugTaskData.from(task, DebugTaskState.TIMER));
        }
    }

    public void taskMovedToReady(ErosionTask task) {
        if (hasObservers()) {
            pendingDelta.updateTask(
                    DebugTaskData.from(task, DebugTaskState.READY));
        }
    }

    public void taskRemoved(ErosionTask task) {
        if (hasObservers()) {
            pendingDelta.removeTask(task.getPosition().func_177986_g());
        }
    }

    public void chunkWaiting(long chunkKey) {
        if (hasObservers()) {
            pendingDelta.updateChunk(new DebugChunkData(
                    chunkKey, DebugChunkState.WAITING, 0));
        }
    }

    public void chunkScanning(long chunkKey, int progress) {
        if (hasObservers()) {
            pendingDelta.updateChunk(new DebugChunkData(
                    chunkKey, DebugChunkState.SCANNING, progress));
        }
    }

    public void chunkScanned(long chunkKey) {
        if (hasObservers()) {
            // Scanned chunks carry progress 256, which fits the unsigned short that DebugChunkData
            // writes.
            pendingDelta.updateChunk(new DebugChunkData(
                    chunkKey, DebugChunkState.SCANNED, 256));
        }
    }

    public void chunkUnloaded(long chunkKey) {
        if (hasObservers()) pendingDelta.removeChunk(chunkKey);
    }

    public void endTick() {
        if (observers.isEmpty()) {
            pendingDelta.clear();
            return;
        }
        // If nothing changed this tick, nothing is sent and no player lookup happens.
        if (pendingDelta.isEmpty()) return;

        List<EntityPlayerMP> connectedObservers = connectedObservers();
        // If every observer has left or changed world, the batch is dropped rather than kept for
        // nobody.
        if (connectedObservers.isEmpty()) {
            pendingDelta.clear();
            return;
        }
        // One delta object is built and shared by all sends, and buildAndClear leaves the builder
        // empty for the next tick.
        DebugDelta delta = pendingDelta.buildAndClear(
                world.field_73011_w.getDimension());
        for (EntityPlayerMP player : connectedObservers) {
            ErosionNetwork.sendDelta(player, delta);
        }
    }

    private DebugSnapshot createSnapshot() {
        List<DebugTaskData> tasks = new ArrayList<DebugTaskData>();
        for (ErosionTask task : snapshotSource.snapshotTimerTasks()) {
            tasks.add(DebugTaskData.from(task, DebugTaskState.TIMER));
        }
        for (ErosionTask task : snapshotSource.snapshotReadyTasks()) {
            tasks.add(DebugTaskData.from(task, DebugTaskState.READY));
        }
        return new DebugSnapshot(
                world.field_73011_w.getDimension(),
                tasks,
                snapshotSource.snapshotChunks());
    }

    /**
     * Resolves each observer UUID through the server player list. Players who are offline or now
     * in another world are removed from the set, so they need setObserver and a fresh snapshot to
     * watch again.
     */
    private List<EntityPlayerMP> connectedObservers() {
        List<EntityPlayerMP> connected =
                new ArrayList<EntityPlayerMP>(observers.size());
        Iterator<UUID> iterator = observers.iterator();
        while (iterator.hasNext()) {
            EntityPlayerMP player = world.func_73046_m()
                    .func_184103_al()
                    .func_177451_a(iterator.next());
            if (player == null || player.func_71121_q() != world) {
                iterator.remove();
                continue;
            }
            connected.add(player);
        }
        return connected;
    }
}
