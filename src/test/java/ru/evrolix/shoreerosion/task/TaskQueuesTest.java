/*
 * Checks the bounded TimerQueue and ReadyQueue: which task a full queue drops when one more is
 * added, the order tasks come out, removal, and when distances are read again. Distances come from
 * an identity map through a TaskPriority whose epoch the test bumps after changing them. On a full
 * queue, add returns the task that did not fit, either the newcomer or an evicted one.
 */
package ru.evrolix.shoreerosion.task;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fluids.FluidRegistry;

import org.junit.Test;

import ru.evrolix.shoreerosion.rule.ConfiguredBlockState;
import ru.evrolix.shoreerosion.rule.ErosionRule;

public class TaskQueuesTest {
    private static final ErosionRule RULE = new ErosionRule("rule", FluidRegistry.WATER,
        new ConfiguredBlockState(Blocks.SAND, null), Blocks.GRAVEL.getDefaultState(), 0L, 0L, 1, null);

    /**
     * Keyed by identity, so tasks built with the same position, rule and time still keep separate
     * distances.
     */
    private final Map<ErosionTask, Long> distances = new IdentityHashMap<ErosionTask, Long>();
    private long epoch;
    /**
     * distanceSquared unboxes the map value, so a queue may ask only about tasks made through
     * task().
     */
    private final TaskPriority priority = new TaskPriority() {
        @Override
        public long distanceSquared(ErosionTask task) {
            return distances.get(task);
        }

        @Override
        public long epoch() {
            return epoch;
        }
    };

    /**
     * All tasks share one position and rule; only executeAt and the distance recorded here tell
     * them apart.
     */
    private ErosionTask task(long executeAt, long distance) {
        ErosionTask task = new ErosionTask(new BlockPos(0, 64, 0), RULE, executeAt);
        distances.put(task, distance);
        return task;
    }

    /**
     * Polls until null, so the list holds every task due at currentTime, in the order the queue
     * yields them.
     */
    private static List<ErosionTask> drain(TimerQueue queue, long currentTime) {
        List<ErosionTask> polled = new ArrayList<ErosionTask>();
        for (ErosionTask task = queue.pollExpired(currentTime); task != null; task = queue.pollExpired(currentTime)) {
            polled.add(task);
        }
        return polled;
    }

    @Test
    public void timerQueueEvictsTheFarthestAndOnEqualDistanceKeepsTheEarlierExecutingTask() {
        TimerQueue queue = new TimerQueue(2, priority);
        ErosionTask near = task(100, 1);
        ErosionTask far = task(100, 9);
        queue.add(near);
        queue.add(far);
        ErosionTask farther = task(10, 10);
        // Distance 10 is beyond 9, so the newcomer itself is refused even though it would run
        // first.
        assertSame(farther, queue.add(farther));
        ErosionTask closer = task(100, 5);
        // Distance 5 is nearer than 9, so far is evicted and returned.
        assertSame(far, queue.add(closer));
        ErosionTask equalOnBoth = task(100, 5);
        // This task ties closer on both distance and execute time, and the newcomer is the one
        // refused.
        assertSame(equalOnBoth, queue.add(equalOnBoth));
        ErosionTask earlier = task(50, 5);
        // Same distance as closer but due at 50 rather than 100, so closer is evicted.
        assertSame(closer, queue.add(earlier));
        // Expired tasks come out by execute time: earlier at 50, then near at 100.
        assertEquals(Arrays.asList(earlier, near), drain(queue, 1000));
    }

    @Test
    public void readyQueueEvictsTheFarthestAndRejectsAFartherOrTiedNewcomer() {
        ReadyQueue queue = new ReadyQueue(2, priority);
        ErosionTask near = task(0, 1);
        ErosionTask far = task(0, 9);
        queue.add(near);
        queue.add(far);
        ErosionTask farther = task(0, 10);
        assertSame(farther, queue.add(farther));
        ErosionTask tied = task(0, 9);
        // A tie on distance alone is enough for the ready queue to refuse the newcomer.
        assertSame(tied, queue.add(tied));
        ErosionTask closer = task(0, 5);
        assertSame(far, queue.add(closer));
        // The batch is sorted nearest first: near at 1, then closer at 5.
        assertEquals(Arrays.asList(near, closer), queue.pollNearestBatch(10));
    }

    @Test
    public void pollExpiredReturnsDueTasksByExecuteTimeThenInsertionOrderAndNeverRemovedOnes() {
        TimerQueue queue = new TimerQueue(16, priority);
        List<ErosionTask> dueFirst = new ArrayList<ErosionTask>();
        List<ErosionTask> dueSecond = new ArrayList<ErosionTask>();
        // Adds alternate between execute times 7 and 5. The expected list therefore shows ordering
        // by time first and by insertion order within one time.
        for (int index = 0; index < 5; index++) {
            dueSecond.add(task(7, 0));
            dueFirst.add(task(5, 0));
            queue.add(dueSecond.get(index));
            queue.add(dueFirst.get(index));
        }
        ErosionTask notDue = task(20, 0);
        queue.add(notDue);
        // Tasks are removed from the head of one group and the middle of the other; remove reports
        // true, and neither task is polled later.
        assertTrue(queue.remove(dueFirst.remove(0)));
        assertTrue(queue.remove(dueSecond.remove(2)));

        List<ErosionTask> expected = new ArrayList<ErosionTask>(dueFirst);
        expected.addAll(dueSecond);
        // At 19 the task due at 20 stays queued and expires only when currentTime reaches 20, so a
        // task is due once executeAt <= currentTime.
        assertEquals(expected, drain(queue, 19));
        assertEquals(Arrays.asList(notDue), drain(queue, 20));
    }

    @Test
    public void pollNearestBatchTakesNearestFirstWithInsertionOrderTiesUpToTheLimit() {
        ReadyQueue queue = new ReadyQueue(10, priority);
        ErosionTask firstAtFive = task(0, 5);
        ErosionTask firstAtOne = task(0, 1);
        ErosionTask secondAtFive = task(0, 5);
        ErosionTask atThree = task(0, 3);
        ErosionTask secondAtOne = task(0, 1);
        // At distance 0 this task would lead every batch if it were still queued.
        ErosionTask removed = task(0, 0);
        for (ErosionTask task : Arrays.asList(firstAtFive, firstAtOne, secondAtFive, atThree, secondAtOne, removed)) {
            queue.add(task);
        }
        assertTrue(queue.remove(removed));
        // A limit of 0 returns an empty list and takes nothing.
        assertTrue(queue.pollNearestBatch(0).isEmpty());
        // The two tasks at 1 keep their insertion order, and the limit of 4 leaves secondAtFive
        // for the next batch.
        assertEquals(Arrays.asList(firstAtOne, secondAtOne, atThree, firstAtFive), queue.pollNearestBatch(4));
        assertEquals(Arrays.asList(secondAtFive), queue.pollNearestBatch(4));
    }

    @Test
    public void distancesAreRecomputedForEvictionWhenTheEpochChangesAndForEveryBatch() {
        TimerQueue timers = new TimerQueue(2, priority);
        ReadyQueue ready = new ReadyQueue(2, priority);
        ErosionTask movedAway = task(1, 1);
        ErosionTask stays = task(1, 2);
        ErosionTask incoming = task(1, 3);
        // The same two tasks fill both queues to their capacity of 2.
        for (ErosionTask task : Arrays.asList(movedAway, stays)) {
            timers.add(task);
            ready.add(task);
        }
        // Incoming at 3 is farther than both, so both queues refuse it.
        assertSame(incoming, timers.add(incoming));
        assertSame(incoming, ready.add(incoming));

        distances.put(movedAway, 10L);
        epoch++;
        // After the epoch bump, both queues evict movedAway, now at 10, instead of refusing
        // incoming at 3.
        assertSame(movedAway, timers.add(incoming));
        assertSame(movedAway, ready.add(incoming));

        distances.put(stays, 20L);
        // The epoch is unchanged, yet incoming at 3 comes before stays at 20, so each batch reads
        // current distances.
        assertEquals(Arrays.asList(incoming, stays), ready.pollNearestBatch(2));
    }
}
