/*
 * Runs erosion for one world. ShoreDetector finds erodible blocks beside configured liquid and
 * calls schedule, which records a task due after a rule-chosen delay in a bounded timer queue.
 * Each tick lets ExistingLiquidScanner advance, then moves a limited number of due tasks into the
 * bounded ready queue after revalidation, then executes a batch from the ready queue. activeTasks
 * and taskChunkIndex must mirror the queues: tasks leave both when discarded or executed, and
 * chunk unload cancels every task in that chunk.
 */
package ru.evrolix.shoreerosion.engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.debug.DebugChunkData;
import ru.evrolix.shoreerosion.debug.DebugSnapshotSource;
import ru.evrolix.shoreerosion.debug.ErosionDebugService;
import ru.evrolix.shoreerosion.rule.ErosionRule;
import ru.evrolix.shoreerosion.rule.RuleRegistry;
import ru.evrolix.shoreerosion.scan.ExistingLiquidScanner;
import ru.evrolix.shoreerosion.task.ErosionTask;
import ru.evrolix.shoreerosion.task.ReadyQueue;
import ru.evrolix.shoreerosion.task.TaskChunkIndex;
import ru.evrolix.shoreerosion.task.TaskPriority;
import ru.evrolix.shoreerosion.task.TimerQueue;

/**
 * Связывает scanner, queues, validator и executor для одного мира.
 */
public final class ErosionWorldSystem implements ShoreDetector.TaskSink, DebugSnapshotSource {

    private final WorldServer world;
    private final ErosionSettings settings;

    /**
     * Holds at most one task per position; shared with ShoreDetector, which skips positions
     * already here, and checked by identity before any removal.
     */
    private final Map<BlockPos, ErosionTask> activeTasks = new HashMap<BlockPos, ErosionTask>();
    private final TaskChunkIndex taskChunkIndex = new TaskChunkIndex();
    private final TimerQueue timerQueue;
    private final ReadyQueue readyQueue;
    private final ShoreDetector shoreDetector;
    private final ExistingLiquidScanner existingLiquidScanner;
    private final ErosionRuleValidator ruleValidator;
    private final ErosionExecutor erosionExecutor;
    private final ErosionDebugService debugService;

    public ErosionWorldSystem(WorldServer world, ErosionSettings settings, RuleRegistry ruleRegistry) {
        this.world = world;
        this.settings = settings;
        // Both queues receive the same PlayerTaskPriority instance.
        TaskPriority taskPriority = new PlayerTaskPriority(world);
        this.timerQueue = new TimerQueue(settings.getTimerQueueCapacity(), taskPriority);
        this.readyQueue = new ReadyQueue(settings.getReadyQueueCapacity(), taskPriority);
        this.debugService = new ErosionDebugService(world, this);
        this.shoreDetector = new ShoreDetector(world, ruleRegistry, this.activeTasks, this);
        this.existingLiquidScanner = new ExistingLiquidScanner(world, this.shoreDetector, ruleRegistry, settings,
                this.debugService, new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() {
                        // Reports room only while the timer queue is below capacity, so the
                        // scanner and ShoreDetector can stop before schedule would have to evict.
                        return ErosionWorldSystem.this.timerQueue.size() < ErosionWorldSystem.this.settings
                                .getTimerQueueCapacity();
                    }
                });
        this.ruleValidator = new ErosionRuleValidator(world);
        this.erosionExecutor = new ErosionExecutor(world);
    }

    public void inspectPotentialLiquid(BlockPos position) {
        this.shoreDetector.inspectPotentialLiquid(position);
    }

    public void onChunkLoad(int chunkX, int chunkZ) {
        this.existingLiquidScanner.onChunkLoad(chunkX, chunkZ);
    }

    public void onChunkUnload(int chunkX, int chunkZ) {
        this.existingLiquidScanner.onChunkUnload(chunkX, chunkZ);
        // Cancelling removes the chunk's tasks from both queues, so no task survives for a chunk
        // that is no longer loaded.
        cancelTasksInChunk(chunkX, chunkZ);
    }

    public void tick() {
        this.existingLiquidScanner.tick();
        // Transfer runs before execution, so a task that becomes ready this tick can be executed
        // in the same tick.
        transferExpiredTimers();
        executeReadyTasks();
        this.debugService.endTick();
    }

    @Override
    public void schedule(BlockPos position, ErosionRule rule) {
        BlockPos immutablePosition = position.func_185334_h();
        // A second schedule for a position that already has a task is ignored.
        if (this.activeTasks.containsKey(immutablePosition)) {
            return;
        }

        long currentTime = this.world.func_82737_E();
        // Example: at world time 1000 with a chosen delay of 40 the task is due at 1040;
        // saturatedAdd caps the sum at Long.MAX_VALUE so a huge delay cannot wrap to a past time.
        long executeAt = saturatedAdd(currentTime, rule.chooseDelayTicks(this.world.field_73012_v));
        ErosionTask task = new ErosionTask(immutablePosition, rule, executeAt);
        this.activeTasks.put(immutablePosition, task);
        // The task is indexed before the queue add, so the eviction branches below can undo both
        // indexes through removeFromActiveIndex.
        this.taskChunkIndex.add(task);

        ErosionTask evicted = this.timerQueue.add(task);
        // The queue returns the task it dropped: the new task itself when it was refused, another
        // task when that one was evicted to make room, or null.
        if (evicted == task) {
            removeFromActiveIndex(task);
            return;
        }
        if (evicted != null) {
            discard(evicted);
        }
        this.debugService.taskAddedToTimer(task);
    }

    public void setDebugObserver(EntityPlayerMP player, boolean enabled) {
        this.debugService.setObserver(player, enabled);
    }

    @Override
    public List<ErosionTask> snapshotTimerTasks() {
        return this.timerQueue.snapshotTasks();
    }

    @Override
    public List<ErosionTask> snapshotReadyTasks() {
        return this.readyQueue.snapshotTasks();
    }

    @Override
    public List<DebugChunkData> snapshotChunks() {
        return this.existingLiquidScanner.snapshotChunks();
    }

    private void transferExpiredTimers() {
        long currentTime = this.world.func_82737_E();

        // The limit counts discarded tasks too, because continue still increments moved.
        for (int moved = 0; moved < this.settings.getMaxExpiredTimersPerTick(); moved++) {
            ErosionTask task = this.timerQueue.pollExpired(currentTime);
            if (task == null) {
                return;
            }

            // Revalidation happens when the timer expires; a task that no longer applies is
            // dropped instead of entering the ready queue.
            if (!this.ruleValidator.isStillApplicable(task)) {
                discard(task);
                continue;
            }

            ErosionTask evicted = this.readyQueue.add(task);
            if (evicted == task) {
                // ReadyQueue не приняла task: отбрасываем его.
                discard(task);
            } else {
                this.debugService.taskMovedToReady(task);
                if (evicted != null) {
                    discard(evicted);
                }
            }
        }
    }

    private void executeReadyTasks() {
        // At most getMaxBlockChangesPerTick tasks are taken; each leaves the indexes after execute
        // whether or not the block actually changed.
        List<ErosionTask> tasks = this.readyQueue.pollNearestBatch(this.settings.getMaxBlockChangesPerTick());
        for (ErosionTask task : tasks) {
            this.erosionExecutor.execute(task);
            removeFromActiveIndex(task);
            this.debugService.taskRemoved(task);
        }
    }

    private void cancelTasksInChunk(int chunkX, int chunkZ) {
        List<ErosionTask> tasks = this.taskChunkIndex.removeChunk(chunkX, chunkZ);
        for (ErosionTask task : tasks) {
            this.timerQueue.remove(task);
            this.readyQueue.remove(task);
            // Removed from activeTasks only if the map still points at this very task.
            if (this.activeTasks.get(task.getPosition()) == task) {
                this.activeTasks.remove(task.getPosition());
            }
            this.debugService.taskRemoved(task);
        }
    }

    private void discard(ErosionTask task) {
        removeFromActiveIndex(task);
        this.debugService.taskRemoved(task);
    }

    private void removeFromActiveIndex(ErosionTask task) {
        // Both indexes are cleared only while activeTasks still maps the position to this exact
        // task, so a task already cleared is not removed from the chunk index again.
        if (this.activeTasks.get(task.getPosition()) == task) {
            this.activeTasks.remove(task.getPosition());
            this.taskChunkIndex.remove(task);
        }
    }

    private static long saturatedAdd(long left, long right) {
        // Example: left = Long.MAX_VALUE - 5 and right = 10 returns Long.MAX_VALUE instead of a
        // negative overflowed sum; a non-positive right is added directly.
        if (right > 0L && left > Long.MAX_VALUE - right) {
            return Long.MAX_VALUE;
        }
        return left + right;
    }
}
