/*
 * Ranks tasks by a squared distance; EQUAL gives every task zero, leaving queues to order by
 * arrival.
 */
package ru.evrolix.shoreerosion.task;

public interface TaskPriority {
    TaskPriority EQUAL = new TaskPriority() {
        @Override
        public long distanceSquared(ErosionTask task) {
            return 0L;
        }
    };

    long distanceSquared(ErosionTask task);

    /**
     * A changed epoch tells the queues that their cached distances are stale and must be
     * recomputed.
     */
    default long epoch() {
        return 0L;
    }
}
