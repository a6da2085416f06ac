package ru.evrolix.shoreerosion.scan;

/**
 * Packs chunk coordinates into one long, so chunk-keyed maps and sets need no key objects.
 */
public final class ChunkKey {

    private ChunkKey() {
    }

    /**
     * Returns the key holding chunkX in the high 32 bits and chunkZ in the low 32 bits.
     */
    public static long of(int chunkX, int chunkZ) {
        // The z half is masked so that a negative z does not sign-extend over the x half.
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    /**
     * Returns the chunk x coordinate of a key made by of.
     */
    public static int x(long key) {
        // The arithmetic shift restores the sign of x. For example, of(-1, 5) is
        // 0xFFFFFFFF00000005, giving x -1 and z 5.
        return (int) (key >> 32);
    }

    /**
     * Returns the chunk z coordinate of a key made by of.
     */
    public static int z(long key) {
        // The narrowing cast keeps the low 32 bits, restoring z with its sign.
        return (int) key;
    }
}
