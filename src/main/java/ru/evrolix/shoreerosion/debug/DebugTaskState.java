/*
 * Which queue a debug task sits in; sent as its ordinal.
 */
package ru.evrolix.shoreerosion.debug;

public enum DebugTaskState {
    TIMER,
    READY
}
