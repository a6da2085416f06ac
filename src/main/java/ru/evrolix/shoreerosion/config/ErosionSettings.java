package ru.evrolix.shoreerosion.config;

/**
 * Immutable common erosion settings shared by all block rules.
 */
public final class ErosionSettings
{
    /**
     * Each tunable has a DEFAULT, MIN and MAX constant. The constructor stores values as given and
     * does no clamping, so callers must enforce these ranges themselves.
     */
    public static final int DEFAULT_MAX_SCAN_COLUMNS_PER_TICK = 256;
    public static final int MIN_SCAN_COLUMNS_PER_TICK = 1;
    public static final int MAX_SCAN_COLUMNS_PER_TICK = 1024;
    public static final int DEFAULT_MAX_SCAN_DEPTH = 8;
    public static final int MIN_SCAN_DEPTH = 1;
    public static final int MAX_SCAN_DEPTH = 256;
    public static final int DEFAULT_MAX_EXPIRED_TIMERS_PER_TICK = 128;
    public static final int MIN_EXPIRED_TIMERS_PER_TICK = 1;
    public static final int MAX_EXPIRED_TIMERS_PER_TICK = 1024;
    public static final int DEFAULT_MAX_BLOCK_CHANGES_PER_TICK = 32;
    public static final int MIN_BLOCK_CHANGES_PER_TICK = 1;
    public static final int MAX_BLOCK_CHANGES_PER_TICK = 256;
    public static final int DEFAULT_TIMER_QUEUE_CAPACITY = 16384;
    public static final int MIN_TIMER_QUEUE_CAPACITY = 1;
    public static final int MAX_TIMER_QUEUE_CAPACITY = 32768;
    public static final int DEFAULT_READY_QUEUE_CAPACITY = 4096;
    /**
     * Ready-queue capacity shares its upper bound with the timer queue (32768), while its default
     * is a quarter of the timer-queue default.
     */
    public static final int MIN_READY_QUEUE_CAPACITY = 1;

/**
     * Maximum accepted ready-task queue capacity.
     */
    public static final int MAX_READY_QUEUE_CAPACITY = 32768;
    public static final boolean DEFAULT_DEBUG_ENABLED = false;
    public static final boolean DEFAULT_SHOW_TIMER_TASKS = true;
    public static final boolean DEFAULT_SHOW_READY_TASKS = true;
    public static final boolean DEFAULT_SHOW_QUEUE_COUNTS = true;
    public static final boolean DEFAULT_SHOW_CHUNK_COUNTS = true;
    public static final boolean DEFAULT_SHOW_TARGET_BLOCK_INFO = true;
    public static final boolean DEFAULT_SHOW_CHUNK_OUTLINES = true;
    public static final boolean DEFAULT_SHOW_TARGET_CHUNK_INFO = true;
    /**
     * Chunk-border walls span Y 0..256. The default of 70 sits just above typical sea level.
     */
    public static final int DEFAULT_DEBUG_CHUNK_BORDER_TOP_Y = 70;
    public static final int MIN_DEBUG_CHUNK_BORDER_TOP_Y = 0;
    public static final int MAX_DEBUG_CHUNK_BORDER_TOP_Y = 256;
    public static final boolean DEFAULT_EXTEND_DEBUG_FAR_PLANE = true;
    /**
     * All fields are final. Changes go through new instances such as withDebugEnabled, so a
     * settings object can be shared between threads without copying.
     */
    private final int maxScanColumnsPerTick;
    private final int maxScanDepth;
    private final int maxExpiredTimersPerTick;
    private final int maxBlockChangesPerTick;

/**
     * Maximum number of timer tasks retained in the scheduler queue.
     */
    private final int timerQueueCapacity;

/**
     * Maximum number of ready tasks retained for later application.
     */
    private final int readyQueueCapacity;
    private final boolean debugEnabled;
    private final boolean showTimerTasks;
    private final boolean showReadyTasks;
    private final boolean showQueueCounts;
    private final boolean showChunkCounts;
    private final boolean showTargetBlockInfo;
    private final boolean showChunkOutlines;
    private final boolean showTargetChunkInfo;
    private final int debugChunkBorderTopY;
    private final boolean extendDebugFarPlane;

    /**
     * Sixteen positional arguments, several of them adjacent booleans. When adding a field, keep
     * defaults(), withDebugEnabled and this order in step, because swapped booleans compile
     * without error.
     */
    public ErosionSettings(int maxScanColumnsPerTick, int maxScanDepth, int maxExpiredTimersPerTick,
                           int maxBlockChangesPerTick, int timerQueueCapacity, int readyQueueCapacity,
                           boolean debugEnabled, boolean showTimerTasks, boolean showReadyTasks,
                           boolean showQueueCounts, boolean showChunkCounts, boolean showTargetBlockInfo,
                           boolean showChunkOutlines, boolean showTargetChunkInfo,
                           int debugChunkBorderTopY, boolean extendDebugFarPlane)
    {
        this.maxScanColumnsPerTick = maxScanColumnsPerTick;
        this.maxScanDepth = maxScanDepth;
        this.maxExpiredTimersPerTick = maxExpiredTimersPerTick;
        this.maxBlockChangesPerTick = maxBlockChangesPerTick;
        this.timerQueueCapacity = timerQueueCapacity;
        this.readyQueueCapacity = readyQueueCapacity;
        this.debugEnabled = debugEnabled;
        this.showTimerTasks = showTimerTasks;
        this.showReadyTasks = showReadyTasks;
        this.showQueueCounts = showQueueCounts;
        this.showChunkCounts = showChunkCounts;
        this.showTargetBlockInfo = showTargetBlockInfo;
        this.showChunkOutlines = showChunkOutlines;
        this.showTargetChunkInfo = showTargetChunkInfo;
        this.debugChunkBorderTopY = debugChunkBorderTopY;
        this.extendDebugFarPlane = extendDebugFarPlane;
    }

    /**
     * Returns production defaults.
     *
     * @return default settings
     */
    public static ErosionSettings defaults()
    {
        return new ErosionSettings(DEFAULT_MAX_SCAN_COLUMNS_PER_TICK, DEFAULT_MAX_SCAN_DEPTH,
                DEFAULT_MAX_EXPIRED_TIMERS_PER_TICK, DEFAULT_MAX_BLOCK_CHANGES_PER_TICK,
                DEFAULT_TIMER_QUEUE_CAPACITY, DEFAULT_READY_QUEUE_CAPACITY, DEFAULT_DEBUG_ENABLED,
                DEFAULT_SHOW_TIMER_TASKS, DEFAULT_SHOW_READY_TASKS, DEFAULT_SHOW_QUEUE_COUNTS,
                DEFAULT_SHOW_CHUNK_COUNTS, DEFAULT_SHOW_TARGET_BLOCK_INFO, DEFAULT_SHOW_CHUNK_OUTLINES,
                DEFAULT_SHOW_TARGET_CHUNK_INFO, DEFAULT_DEBUG_CHUNK_BORDER_TOP_Y, DEFAULT_EXTEND_DEBUG_FAR_PLANE);
    }

    /**
     * Returns the maximum surface columns scanned during one server tick.
     *
     * @return maximum surface columns scanned per tick
     */
    public int getMaxScanColumnsPerTick()
    {
        return maxScanColumnsPerTick;
    }

    /**
     * Returns the maximum downward simulation depth for one surface column.
     *
     * @return maximum downward scan depth
     */
    public int getMaxScanDepth()
    {
        return maxScanDepth;
    }

    /**
     * Returns the maximum expired timers processed during one server tick.
     *
     * @return maximum expired timers processed per tick
     */
    public int getMaxExpiredTimersPerTick()
    {
        return maxExpiredTimersPerTick;
    }

    /**
     * Returns the maximum block changes applied during one server tick.
     *
     * @return maximum block changes applied per tick
     */
    public int getMaxBlockChangesPerTick()
    {
        return maxBlockChangesPerTick;
    }

    /**
     * Upper bound on queued timer tasks, valid range
     * MIN_TIMER_QUEUE_CAPACITY..MAX_TIMER_QUEUE_CAPACITY.
     */
    public int getTimerQueueCapacity()
    {
        return timerQueueCapacity;
    }

    /**
     * Upper bound on queued ready tasks, valid range
     * MIN_READY_QUEUE_CAPACITY..MAX_READY_QUEUE_CAPACITY.
     */
    public int getReadyQueueCapacity()
    {
        return readyQueueCapacity;
    }

    /**
     * Checks whether the development HUD is enabled.
     *
     * @return true when the HUD is enabled
     */
    public boolean isDebugEnabled()
    {
        return debugEnabled;
    }

    /**
     * Checks whether pending timer tasks are shown in the HUD.
     *
     * @return true when timer tasks are shown
     */
    public boolean isShowTimerTasks()
    {
        return showTimerTasks;
    }

    /**
     * Checks whether ready tasks are shown in the HUD.
     *
     * @return true when ready tasks are shown
     */
    public boolean isShowReadyTasks()
    {
        return showReadyTasks;
    }

    /**
     * Checks whether queue counters are shown in the HUD.
     *
     * @return true when queue counters are shown
     */
    public boolean isShowQueueCounts()
    {
        return showQueueCounts;
    }

    /**
     * Checks whether chunk activity counters are shown in the HUD.
     *
     * @return true when chunk counters are shown
     */
    public boolean isShowChunkCounts()
    {
        return showChunkCounts;
    }

    /**
     * Checks whether target block information is shown in the HUD.
     *
     * @return true when target block information is shown
     */
    public boolean isShowTargetBlockInfo()
    {
        return showTargetBlockInfo;
    }

    /**
     * Checks whether chunk boundaries are rendered in the world.
     *
     * @return true when diagnostic chunk outlines are rendered
     */
    public boolean isShowChunkOutlines()
    {
        return showChunkOutlines;
    }

    /**
     * Checks whether chunk data is shown for the targeted block.
     *
     * @return true when target chunk data is shown
     */
    public boolean isShowTargetChunkInfo()
    {
        return showTargetChunkInfo;
    }

    /**
     * Returns the top Y coordinate used by chunk-border walls.
     *
     * @return top Y coordinate of chunk-border walls
     */
    public int getDebugChunkBorderTopY()
    {
        return debugChunkBorderTopY;
    }

    /**
     * Checks whether diagnostic chunk lines use an extended far-plane distance.
     *
     * @return true when the debug far plane is extended
     */
    public boolean isExtendDebugFarPlane()
    {
        return extendDebugFarPlane;
    }

    /**
     * Returns a copy with diagnostic rendering enabled or disabled.
     *
     * @param enabled whether the development HUD should be shown
     * @return immutable updated settings
     */
    public ErosionSettings withDebugEnabled(boolean enabled)
    {
        // Copies every other field unchanged. Any new field must be passed through here as well.
        return new ErosionSettings(maxScanColumnsPerTick, maxScanDepth, maxExpiredTimersPerTick,
                maxBlockChangesPerTick, timerQueueCapacity, readyQueueCapacity, enabled, showTimerTasks,
                showReadyTasks, showQueueCounts, showChunkCounts, showTargetBlockInfo, showChunkOutlines,
                showTargetChunkInfo, debugChunkBorderTopY, extendDebugFarPlane);
    }
}
