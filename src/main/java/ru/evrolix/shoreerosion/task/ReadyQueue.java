/*
 * Holds up to a fixed number of tasks that are ready to run and hands them out nearest first,
 * where nearness is the TaskPriority squared distance. When full, add keeps the closer task: it
 * evicts the farthest entry (newest on ties) only if the incoming one is strictly closer,
 * otherwise it returns the incoming task as rejected. The farthest entry comes from a lazily built
 * heap that is valid only while retentionEpoch matches the priority's epoch, and taking a batch or
 * removing a task discards it so the next full add rebuilds it.
 */
package ru.evrolix.shoreerosion.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public final class ReadyQueue {
    /**
     * Smaller distance first, then older insertion sequence, so equal distances come out in
     * arrival order.
     */
    private static final Comparator<Entry> BEST_FIRST = new Comparator<Entry>() {
        @Override
        public int compare(Entry left, Entry right) {
            int distance = Long.compare(left.selectionDistance, right.selectionDistance);
            return distance != 0 ? distance : Long.compare(left.sequence, right.sequence);
        }
    };
    private static final Comparator<Entry> WORST_FIRST = new Comparator<Entry>() {
        @Override
        public int compare(Entry left, Entry right) {
            return BEST_FIRST.compare(right, left);
        }
    };

    private final int capacity;
    private final TaskPriority priority;
    /**
     * Insertion-ordered, so snapshots and batch scans visit tasks oldest first.
     */
    private final Map<ErosionTask, Entry> entries = new LinkedHashMap<ErosionTask, Entry>();
    private PriorityQueue<Entry> byRetention = new PriorityQueue<Entry>();
    private long nextSequence;
    /**
     * Long.MIN_VALUE marks byRetention as not built; otherwise this holds the epoch whose
     * distances the heap was ordered by.
     */
    private long retentionEpoch = Long.MIN_VALUE;

    public ReadyQueue(int capacity) {
        this(capacity, TaskPriority.EQUAL);
    }

    public ReadyQueue(int capacity, TaskPriority priority) {
        if (capacity < 1) {
            throw new IllegalArgumentException("ReadyQueue capacity must be positive");
        }
        if (priority == null) {
            throw new IllegalArgumentException("ReadyQueue priority is required");
        }
        this.capacity = capacity;
        this.priority = priority;
    }

    public ErosionTask add(ErosionTask task) {
        ErosionTask evicted = null;
        // Example with capacity 2 holding distances 4 and 9: an incoming 9 is rejected, an
        // incoming 1 evicts the entry at 9. Under EQUAL every distance is 0, so a full queue
        // rejects every newcomer.
        if (entries.size() >= capacity) {
            ensureRetentionOrder();
            Entry worst = byRetention.peek();
            long incomingDistance = priority.distanceSquared(task);
            if (incomingDistance >= worst.selectionDistance) {
                return task; // reject (task dropped)
            }
            byRetention.poll();
            entries.remove(worst.task);
            evicted = worst.task;
        }

        Entry entry = new Entry(task, nextSequence++);
        entries.put(task, entry);
        // The heap is extended only when it is already valid for this epoch; otherwise it is
        // rebuilt from all entries on the next full add.
        if (retentionEpoch == priority.epoch()) {
            entry.selectionDistance = priority.distanceSquared(task);
            byRetention.add(entry);
        }
        // Null when there was room, otherwise the evicted task; a rejected add returns the
        // incoming task instead.
        return evicted;
    }

    public List<ErosionTask> pollNearestBatch(int limit) {
        if (limit <= 0 || entries.isEmpty()) {
            return Collections.emptyList();
        }

        int selectedLimit = Math.min(limit, entries.size());
        // Bounded heap ordered by WORST_FIRST: its head is the worst of the current picks and is
        // replaced whenever a strictly better entry appears. Example with limit 2 over distances
        // 5, 1, 3: picks 5 and 1, then 3 displaces 5, giving 1 then 3.
        PriorityQueue<Entry> selected = new PriorityQueue<Entry>(selectedLimit, WORST_FIRST);
        for (Entry entry : entries.values()) {
            // Distances are recomputed for every entry on each poll, which also overwrites the
            // values the retention heap was ordered by.
            entry.selectionDistance = priority.distanceSquared(entry.task);
            if (selected.size() < selectedLimit) {
                selected.add(entry);
            } else if (BEST_FIRST.compare(entry, selected.peek()) < 0) {
                selected.poll();
                selected.add(entry);
            }
        }

        List<Entry> ordered = new ArrayList<Entry>(selected);
        Collections.sort(ordered, BEST_FIRST);
        List<ErosionTask> result = new ArrayList<ErosionTask>(ordered.size());
        for (Entry entry : ordered) {
            entries.remove(entry.task);
            result.add(entry.task);
        }
        // Removed entries and rewritten distances leave byRetention stale, so it is dropped here.
        invalidateRetentionOrder();
        return result;
    }

    public boolean remove(ErosionTask task) {
        if (entries.remove(task) == null) {
            return false;
        }
        invalidateRetentionOrder();
        return true;
    }

    public int size() {
        return entries.size();
    }

    int retentionStorageSize() {
        return byRetention.size();
    }

    public List<ErosionTask> snapshotTasks() {
        return Collections.unmodifiableList(new ArrayList<ErosionTask>(entries.keySet()));
    }

    private void ensureRetentionOrder() {
        long currentEpoch = priority.epoch();
        if (retentionEpoch == currentEpoch) {
            return;
        }
        for (Entry entry : entries.values()) {
            entry.selectionDistance = priority.distanceSquared(entry.task);
        }
        byRetention = new PriorityQueue<Entry>(entries.values());
        retentionEpoch = currentEpoch;
    }

    private void invalidateRetentionOrder() {
        // Skips the work when the heap is already cleared and marked as not built.
        if (retentionEpoch != Long.MIN_VALUE || !byRetention.isEmpty()) {
            byRetention.clear();
            retentionEpoch = Long.MIN_VALUE;
        }
    }

    /**
     * selectionDistance is shared by retention ordering and batch selection; compareTo puts the
     * worst entry at the head of a natural-order heap.
     */
    private static final class Entry implements Comparable<Entry> {
        private final ErosionTask task;
        private final long sequence;
        private long selectionDistance;

        private Entry(ErosionTask task, long sequence) {
            this.task = task;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Entry other) {
            return WORST_FIRST.compare(this, other);
        }
    }
}
