/*
 * Holds the translation keys for the setting labels as two constant arrays, one for the
 * performance group and one for the debug group.
 */
package ru.evrolix.shoreerosion.client.gui;

final class ForgeConfigLabelKeys {
    /**
     * Five performance keys; callers read them by position, so reordering the array changes which
     * label an index gets.
     */
    static final String[] PERFORMANCE = new String[] {
            "shoreerosion.gui.performance.columns_per_tick",
            "shoreerosion.gui.performance.scan_depth",
            "shoreerosion.gui.performance.capacity",
            "shoreerosion.gui.performance.expired_per_tick",
            "shoreerosion.gui.performance.changes_per_tick"
    };

    /**
     * Eleven debug keys, read by index in the same way as PERFORMANCE.
     */
    static final String[] DEBUG = new String[] {
            "shoreerosion.gui.debug.server_allowed",
            "shoreerosion.gui.debug.local_enabled",
            "shoreerosion.gui.debug.queue_counts",
            "shoreerosion.gui.debug.chunk_counts",
            "shoreerosion.gui.debug.chunk_hud",
            "shoreerosion.gui.debug.block_hud",
            "shoreerosion.gui.debug.timer_queue",
            "shoreerosion.gui.debug.ready_queue",
            "shoreerosion.gui.debug.chunk_outlines",
            "shoreerosion.gui.debug.top_y",
            "shoreerosion.gui.debug.far_plane"
    };

    /**
     * The class only holds constants, so it has no instances.
     */
    private ForgeConfigLabelKeys() {
    }
}
