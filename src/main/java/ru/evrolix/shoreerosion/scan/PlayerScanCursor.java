/*
 * Hands out chunk keys in square rings around a centre chunk, starting with the centre and growing
 * out to maximumRing, then reports finished. It also holds the chunk the scanner is currently
 * working on. A change of centre or radius restarts the sweep at once, while a requested restart
 * is applied lazily.
 */
package ru.evrolix.shoreerosion.scan;

/**
 * Emits chunk coordinates in an expanding square around one player, independently of players' y coordinate.
 */
public final class PlayerScanCursor {

    private int centerChunkX;
    private int centerChunkZ;
    private int maximumRing;
    private int ringIndex;
    private int indexInsideRing;
    private Long currentChunk;
    private boolean finished;
    private boolean restartRequested;

    public PlayerScanCursor(int centerChunkX, int centerChunkZ, int maximumRing) {
        this.centerChunkX = centerChunkX;
        this.centerChunkZ = centerChunkZ;
        this.maximumRing = Math.max(0, maximumRing);
    }

    public void updateCenter(int chunkX, int chunkZ) {
        if (chunkX == centerChunkX && chunkZ == centerChunkZ) {
            return;
        }
        centerChunkX = chunkX;
        centerChunkZ = chunkZ;
        restartImmediately();
    }

    public void updateMaximumRing(int newMaximumRing) {
        int clamped = Math.max(0, newMaximumRing);
        if (clamped == maximumRing) {
            return;
        }
        maximumRing = clamped;
        restartImmediately();
    }

    /**
     * Mid-sweep the request is only flagged, so the current sweep runs to its end before starting
     * over; a finished cursor restarts at once.
     */
    public void requestRestart() {
        if (finished) {
            restartImmediately();
        } else {
            restartRequested = true;
        }
    }

    public Long nextChunk() {
        while (true) {
            if (finished) {
                return null;
            }
            // Past the last ring, a pending restart begins a new sweep at the centre; without one
            // the cursor stays finished until restarted.
            if (ringIndex > maximumRing) {
                if (!restartRequested) {
                    finished = true;
                    return null;
                }
                restartRequested = false;
                ringIndex = 0;
                indexInsideRing = 0;
            }

            if (ringIndex == 0) {
                ringIndex = 1;
                return ChunkKey.of(centerChunkX, centerChunkZ);
            }

            // Ring r has 8r chunks split into four sides of 2r. For r = 1, indices 0-1 give
            // (-1,-1),(0,-1); 2-3 give (1,-1),(1,0); 4-5 give (1,1),(0,1); and 6-7 give
            // (-1,1),(-1,0).
            int ringLength = ringIndex * 8;
            if (indexInsideRing >= ringLength) {
                ringIndex++;
                indexInsideRing = 0;
                continue;
            }
            break;
        }

        int sideLength = ringIndex * 2;
        int side = indexInsideRing / sideLength;
        int offset = indexInsideRing % sideLength;
        int relativeX;
        int relativeZ;
        switch (side) {
            case 0:
                relativeX = -ringIndex + offset;
                relativeZ = -ringIndex;
                break;
            case 1:
                relativeX = ringIndex;
                relativeZ = -ringIndex + offset;
                break;
            case 2:
                relativeX = ringIndex - offset;
                relativeZ = ringIndex;
                break;
            default:
                relativeX = -ringIndex;
                relativeZ = ringIndex - offset;
                break;
        }

        indexInsideRing++;
        return ChunkKey.of(centerChunkX + relativeX, centerChunkZ + relativeZ);
    }

    public Long getCurrentChunk() {
        return currentChunk;
    }

    public void setCurrentChunk(Long currentChunk) {
        this.currentChunk = currentChunk;
    }

    public void clearCurrentChunk() {
        this.currentChunk = null;
    }

    /**
     * Uses Chebyshev distance to match the square rings, so (3,-2) from a centre at (0,0) lies
     * within a radius of 3.
     */
    public boolean isWithinRadius(int chunkX, int chunkZ) {
        return Math.max(Math.abs(chunkX - centerChunkX), Math.abs(chunkZ - centerChunkZ)) <= maximumRing;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Also drops the current chunk, so the scanner picks a new one starting from the centre.
     */
    private void restartImmediately() {
        ringIndex = 0;
        indexInsideRing = 0;
        currentChunk = null;
        finished = false;
        restartRequested = false;
    }
}
