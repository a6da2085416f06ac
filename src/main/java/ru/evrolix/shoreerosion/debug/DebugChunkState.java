/*
 * Chunk states for the debugger; edge priority ranks SCANNING above SCANNED above WAITING.
 */
package ru.evrolix.shoreerosion.debug;

public enum DebugChunkState {
    WAITING(1),
    SCANNING(3),
    SCANNED(2);

    private final int edgePriority;

    DebugChunkState(int edgePriority) { this.edgePriority = edgePriority; }

    public int getEdgePriority() { return edgePriority; }
}
