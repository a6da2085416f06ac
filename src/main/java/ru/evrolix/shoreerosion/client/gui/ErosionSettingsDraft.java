/*
 * Keeps an editable copy of one ErosionSettings snapshot so a settings screen can change values
 * one at a time and then build a new settings object from them. Each ConfigSetting key maps to a
 * boxed value: Integer for counts, capacities and the chunk top Y, and Boolean for the debug
 * flags. replaceWith loads every key at once, restore reloads a single key from any snapshot
 * through from, and toImmutable reads the keys back in constructor order.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.util.EnumMap;
import java.util.Map;

import ru.evrolix.shoreerosion.config.ErosionSettings;

final class ErosionSettingsDraft {
    /**
     * Values are stored as Object, so the typed getters cast on every read, and asking for the
     * wrong kind throws ClassCastException.
     */
    private final Map<ConfigSetting, Object> values;

    ErosionSettingsDraft(ErosionSettings settings) {
        // EnumMap keeps its entries in the enum's declared order and takes no null keys.
        this.values = new EnumMap<ConfigSetting, Object>(ConfigSetting.class);
        this.replaceWith(settings);
    }

    /**
     * Must put every key that toImmutable reads, because a missing entry makes getInt or
     * getBoolean unbox null and throw NullPointerException.
     */
    void replaceWith(ErosionSettings settings) {
        this.values.put(ConfigSetting.SCAN_COLUMNS, settings.getMaxScanColumnsPerTick());
        this.values.put(ConfigSetting.SCAN_DEPTH, settings.getMaxScanDepth());
        this.values.put(ConfigSetting.EXPIRED_TIMERS, settings.getMaxExpiredTimersPerTick());
        this.values.put(ConfigSetting.BLOCK_CHANGES, settings.getMaxBlockChangesPerTick());
        this.values.put(ConfigSetting.TIMER_CAPACITY, settings.getTimerQueueCapacity());
        this.values.put(ConfigSetting.READY_CAPACITY, settings.getReadyQueueCapacity());
        this.values.put(ConfigSetting.DEBUG_ENABLED, settings.isDebugEnabled());
        this.values.put(ConfigSetting.TIMER_OUTLINES, settings.isShowTimerTasks());
        this.values.put(ConfigSetting.READY_OUTLINES, settings.isShowReadyTasks());
        this.values.put(ConfigSetting.QUEUE_COUNTS, settings.isShowQueueCounts());
        this.values.put(ConfigSetting.CHUNK_COUNTS, settings.isShowChunkCounts());
        this.values.put(ConfigSetting.BLOCK_HUD, settings.isShowTargetBlockInfo());
        this.values.put(ConfigSetting.CHUNK_OUTLINES, settings.isShowChunkOutlines());
        this.values.put(ConfigSetting.CHUNK_HUD, settings.isShowTargetChunkInfo());
        this.values.put(ConfigSetting.CHUNK_TOP_Y, settings.getDebugChunkBorderTopY());
        this.values.put(ConfigSetting.FAR_PLANE, settings.isExtendDebugFarPlane());
    }

    Object get(ConfigSetting setting) {
        return this.values.get(setting);
    }

    int getInt(ConfigSetting setting) {
        // Unboxes the stored Integer, so calling this for a flag setting fails with
        // ClassCastException.
        return (Integer) this.get(setting);
    }

    boolean getBoolean(ConfigSetting setting) {
        return (Boolean) this.get(setting);
    }

    /**
     * No range check is made here, so a value such as -5 is stored as given and reaches the
     * settings only when toImmutable runs.
     */
    void setInt(ConfigSetting setting, int value) {
        this.values.put(setting, value);
    }

    void toggle(ConfigSetting setting) {
        // Only works for Boolean entries; for example, DEBUG_ENABLED true becomes false, while an
        // Integer entry makes the cast in getBoolean throw.
        this.values.put(setting, !this.getBoolean(setting));
    }

    /**
     * Replaces this one entry with the value from source and leaves every other edited entry as it
     * is.
     */
    void restore(ConfigSetting setting, ErosionSettings source) {
        this.values.put(setting, from(source, setting));
    }

    ErosionSettings toImmutable() {
        // The arguments are positional, so their order must match the ErosionSettings constructor,
        // with the six integers first and CHUNK_TOP_Y placed between the flags.
        return new ErosionSettings(
                this.getInt(ConfigSetting.SCAN_COLUMNS),
                this.getInt(ConfigSetting.SCAN_DEPTH),
                this.getInt(ConfigSetting.EXPIRED_TIMERS),
                this.getInt(ConfigSetting.BLOCK_CHANGES),
                this.getInt(ConfigSetting.TIMER_CAPACITY),
                this.getInt(ConfigSetting.READY_CAPACITY),
                this.getBoolean(ConfigSetting.DEBUG_ENABLED),
                this.getBoolean(ConfigSetting.TIMER_OUTLINES),
                this.getBoolean(ConfigSetting.READY_OUTLINES),
                this.getBoolean(ConfigSetting.QUEUE_COUNTS),
                this.getBoolean(ConfigSetting.CHUNK_COUNTS),
                this.getBoolean(ConfigSetting.BLOCK_HUD),
                this.getBoolean(ConfigSetting.CHUNK_OUTLINES),
                this.getBoolean(ConfigSetting.CHUNK_HUD),
                this.getInt(ConfigSetting.CHUNK_TOP_Y),
                this.getBoolean(ConfigSetting.FAR_PLANE));
    }

    /**
     * Repeats the mapping in replaceWith one key at a time, so a new setting has to be added here,
     * in replaceWith and in toImmutable. A constant that no case handles reaches the default and
     * throws IllegalArgumentException.
     */
    static Object from(ErosionSettings settings, ConfigSetting setting) {
        switch (setting) {
            case SCAN_COLUMNS:
                return settings.getMaxScanColumnsPerTick();
            case SCAN_DEPTH:
                return settings.getMaxScanDepth();
            case EXPIRED_TIMERS:
                return settings.getMaxExpiredTimersPerTick();
            case BLOCK_CHANGES:
                return settings.getMaxBlockChangesPerTick();
            case TIMER_CAPACITY:
                return settings.getTimerQueueCapacity();
            case READY_CAPACITY:
                return settings.getReadyQueueCapacity();
            case DEBUG_ENABLED:
                return settings.isDebugEnabled();
            case TIMER_OUTLINES:
                return settings.isShowTimerTasks();
            case READY_OUTLINES:
                return settings.isShowReadyTasks();
            case QUEUE_COUNTS:
                return settings.isShowQueueCounts();
            case CHUNK_COUNTS:
                return settings.isShowChunkCounts();
            case BLOCK_HUD:
                return settings.isShowTargetBlockInfo();
            case CHUNK_OUTLINES:
                return settings.isShowChunkOutlines();
            case CHUNK_HUD:
                return settings.isShowTargetChunkInfo();
            case CHUNK_TOP_Y:
                return settings.getDebugChunkBorderTopY();
            case FAR_PLANE:
                return settings.isExtendDebugFarPlane();
            default:
                throw new IllegalArgumentException("Unknown setting: " + setting);
        }
    }
}
