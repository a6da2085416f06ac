/*
 * Holds up to a fixed number of tasks waiting for their execute time and releases them one at a
 * time, earliest first, once due. Removal is lazy: an entry leaves the identity map at once but
 * stays in the time heap as an inactive tombstone until it reaches the head or a compaction
 * rebuilds the heap. When full, add evicts the farthest entry by TaskPriority distance, latest
 * execute time on ties, if the newcomer ranks better, using a retention heap that is rebuilt only
 * when it is not built or the priority's epoch has changed.
 */
package ru.evrolix.shoreerosion.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public final class TimerQueue {
    /**
     * Earliest execute time first, then insertion sequence, so tasks due at the same time leave in
     * arrival order.
     */
    private static final Comparator<Entry> EXECUTION_ORDER = new Comparator<Entry>() {
        @Override
        public int compare(Entry left, Entry right) {
            int time = Long.compare(left.task.getExecuteAt(), right.task.getExecuteAt());
            return time != 0 ? time : Long.compare(left.sequence, right.sequence);
        }
    };

    private final int capacity;
    private final TaskPriority priority;
    private final PriorityQueue<Entry> byExecutionTime = new PriorityQueue<Entry>(11, EXECUTION_ORDER);
    private PriorityQueue<Entry> byRetention = new PriorityQueue<Entry>();
    private final Map<ErosionTask, Entry> entries = new IdentityHashMap<ErosionTask, Entry>();
    private long nextSequence;
    /**
     * Counts inactive entries still sitting in byExecutionTime; pollExpired takes its entry out of
     * that heap directly, so it never adds one.
     */
    private int tombstones;
    private long retentionEpoch = Long.MIN_VALUE;

    public TimerQueue(int capacity) {
        this(capacity, TaskPriority.EQUAL);
    }

    public TimerQueue(int capacity, TaskPriority priority) {
        if (capacity < 1) {
            throw new IllegalArgumentException("TimerQueue capacity must be positive");
        }
        if (priority == null) {
            throw new IllegalArgumentException("TimerQueue priority is required");
        }
        this.capacity = capacity;
        this.priority = priority;
    }

    public ErosionTask add(ErosionTask task) {
        ErosionTask evicted = null;
        if (entries.size() >= capacity) {
            ensureRetentionOrder();
            // Drops inactive entries at the retention head so the peeked worst entry is a live
            // one.
            discardRetentionTombstones();
            Entry worst = byRetention.peek();
            long incomingDistance = priority.distanceSquared(task);
            // Example under EQUAL, where every distance is 0: with the worst entry due at 200, a
            // newcomer due at 100 evicts it, while one due at 200 or later is rejected and
            // returned.
            if (!isBetterForRetention(task, incomingDistance, worst)) {
                return task;
            }

            // deactivate takes the worst out of entries and leaves it in byExecutionTime as a
            // tombstone; poll then removes it from the retention heap it heads.
            deactivate(worst);
            byRetention.poll();
            evicted = worst.task;
        }

        Entry entry = new Entry(task, nextSequence++);
        entries.put(task, entry);
        byExecutionTime.add(entry);
        if (retentionEpoch == priority.epoch()) {
            entry.retentionDistance = priority.distanceSquared(task);
            byRetention.add(entry);
        }
        compactIfNeeded();
        return evicted;
    }

    public ErosionTask pollExpired(long currentTime) {
        discardHeadTombstones();
        Entry first = byExecutionTime.peek();
        // A task is due when its execute time is at or before currentTime; at most one task is
        // returned per call, and null when none is due.
        if (first != null && first.task.getExecuteAt() <= currentTime) {
            byExecutionTime.poll();
            entries.remove(first.task);
            first.active = false;
            // The polled entry may still sit in byRetention, so that heap is discarded.
            invalidateRetentionOrder();
            return first.task;
        }
        return null;
    }

    public boolean remove(ErosionTask task) {
        Entry entry = entries.get(task);
        if (entry == null) {
            return false;
        }
        deactivate(entry);
        invalidateRetentionOrder();
        compactIfNeeded();
        return true;
    }

    public int size() {
        return entries.size();
    }

    int retentionStorageSize() {
        return byRetention.size();
    }

    public List<ErosionTask> snapshotTasks() {
        List<Entry> ordered = new ArrayList<Entry>(entries.values());
        Collections.sort(ordered, EXECUTION_ORDER);
        List<ErosionTask> snapshot = new ArrayList<ErosionTask>(ordered.size());
        for (Entry entry : ordered) {
            snapshot.add(entry.task);
        }
        return Collections.unmodifiableList(snapshot);
    }

    private static boolean isBetterForRetention(ErosionTask incoming, long incomingDistance, Entry worst) {
        // A strictly smaller distance wins; equal distances prefer the earlier execute time, and a
        // full tie keeps the existing entry.
        if (incomingDistance != worst.retentionDistance) {
            return incomingDistance < worst.retentionDistance;
        }
        return incoming.getExecuteAt() < worst.task.getExecuteAt();
    }

    private void deactivate(Entry entry) {
        // Keeps one entry from being counted as a tombstone twice.
        if (!entry.active) {
            return;
        }
        entry.active = false;
        entries.remove(entry.task);
        tombstones++;
    }

    private void discardHeadTombstones() {
        while (!byExecutionTime.isEmpty() && !byExecutionTime.peek().active) {
            byExecutionTime.poll();
            // Each tombstone popped from the head no longer counts toward compaction.
            tombstones--;
        }
    }

    private void discardRetentionTombstones() {
        while (!byRetention.isEmpty() && !byRetention.peek().active) {
            byRetention.poll();
        }
    }

    private void ensureRetentionOrder() {
        long currentEpoch = priority.epoch();
        if (retentionEpoch == currentEpoch) {
            return;
        }
        for (Entry entry : entries.values()) {
            entry.retentionDistance = priority.distanceSquared(entry.task);
        }
        byRetention = new PriorityQueue<Entry>(entries.values());
        retentionEpoch = currentEpoch;
    }

    private void invalidateRetentionOrder() {
        if (retentionEpoch != Long.MIN_VALUE || !byRetention.isEmpty()) {
            byRetention.clear();
            retentionEpoch = Long.MIN_VALUE;
        }
    }

    private void compactIfNeeded() {
        // Rebuilds once tombstones reach half the capacity, at least one: capacity 10 compacts at
        // 5, capacity 1 at every tombstone.
        if (tombstones < Math.max(1, capacity / 2)) {
            return;
        }
        byExecutionTime.clear();
        // Only active entries remain in entries, so the rebuilt heap holds no tombstones.
        byExecutionTime.addAll(entries.values());
        tombstones = 0;
    }

    private static final class Entry implements Comparable<Entry> {
        private final ErosionTask task;
        private final long sequence;
        private boolean active = true;
        private long retentionDistance;

        private Entry(ErosionTask task, long sequence) {
            this.task = task;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Entry other) {
            int distance = Long.compare(other.retentionDistance, this.retentionDistance);
            // Natural order puts the worst entry to keep first: larger distance, then later
            // execute time and higher sequence through the negated EXECUTION_ORDER.
            return distance != 0 ? distance : -EXECUTION_ORDER.compare(this, other);
        }
    }
}
