/*
 * Tracks which world object a debug session belongs to and whether a data request was sent for the
 * current dimension. Entering a different world or leaving clears the request, so a fresh request
 * follows.
 */
package ru.evrolix.shoreerosion.client.debug;

final class DebugSessionTracker {
    private Object worldIdentity;
    private boolean requested;
    private int requestedDimension = Integer.MIN_VALUE;

    boolean enterWorld(Object currentWorld) {
        // Compares references, so only a different world instance counts as a new world.
        if (worldIdentity == currentWorld) {
            return false;
        }
        worldIdentity = currentWorld;
        clearRequest();
        return true;
    }

    void leaveWorld() {
        worldIdentity = null;
        clearRequest();
    }

    boolean isRequested() {
        return requested;
    }

    boolean needsRequest(int dimension) {
        // True before any request and whenever the dimension differs from the one last marked.
        return !requested || requestedDimension != dimension;
    }

    void markRequested(int dimension) {
        requested = true;
        requestedDimension = dimension;
    }

    void clearRequest() {
        requested = false;
        requestedDimension = Integer.MIN_VALUE;
    }
}
