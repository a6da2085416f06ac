/*
 * One constant per editable setting, each also giving its undo and reset button ids: 5000 or 5100
 * plus its ordinal, turned back into a constant by subtracting the base.
 */
package ru.evrolix.shoreerosion.client.gui;

enum ConfigSetting {
    SCAN_COLUMNS,
    SCAN_DEPTH,
    EXPIRED_TIMERS,
    BLOCK_CHANGES,
    TIMER_CAPACITY,
    READY_CAPACITY,
    DEBUG_ENABLED,
    TIMER_OUTLINES,
    READY_OUTLINES,
    QUEUE_COUNTS,
    CHUNK_COUNTS,
    BLOCK_HUD,
    CHUNK_OUTLINES,
    CHUNK_HUD,
    CHUNK_TOP_Y,
    FAR_PLANE;

    private static final int UNDO_BASE = 5000;
    private static final int RESET_BASE = 5100;

    int undoButtonId() { return UNDO_BASE + ordinal(); }

    int resetButtonId() { return RESET_BASE + ordinal(); }

    static ConfigSetting fromUndoButton(int id) { return fromButtonRange(id, UNDO_BASE); }

    static ConfigSetting fromResetButton(int id) { return fromButtonRange(id, RESET_BASE); }

    /**
     * Example: 5102 with the reset base gives index 2, EXPIRED_TIMERS; with the undo base it gives
     * 102, which is out of range, so the result is null.
     */
    private static ConfigSetting fromButtonRange(int id, int base) {
        int index = id - base;
        return index >= 0 && index < values().length ? values()[index] : null;
    }
}
