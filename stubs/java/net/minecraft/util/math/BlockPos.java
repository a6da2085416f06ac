// Stand-in for Minecraft 1.12.2's BlockPos, written for Shore Erosion's build and tests.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

/**
 * Does not extend Vec3i as Minecraft's BlockPos does, so equals here accepts only other BlockPos
 * instances.
 */
public class BlockPos {
    private static final int HORIZONTAL_BITS = 26;
    private static final int VERTICAL_BITS = 12;
    private static final long HORIZONTAL_MASK = (1L << HORIZONTAL_BITS) - 1L;
    private static final long VERTICAL_MASK = (1L << VERTICAL_BITS) - 1L;

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int func_177958_n() {
        return x;
    }

    public int func_177956_o() {
        return y;
    }

    public int func_177952_p() {
        return z;
    }

    public BlockPos func_177982_a(int deltaX, int deltaY, int deltaZ) {
        return new BlockPos(x + deltaX, y + deltaY, z + deltaZ);
    }

    public BlockPos func_177972_a(EnumFacing facing) {
        return func_177982_a(facing.offsetX(), facing.offsetY(), facing.offsetZ());
    }

    public BlockPos func_185334_h() {
        return this;
    }

    /** Packs x into the top 26 bits, y into the next 12 and z into the low 26. */
    public long func_177986_g() {
        return ((x & HORIZONTAL_MASK) << (HORIZONTAL_BITS + VERTICAL_BITS))
                | ((y & VERTICAL_MASK) << HORIZONTAL_BITS)
                | (z & HORIZONTAL_MASK);
    }

    public static BlockPos func_177969_a(long packed) {
        int x = (int) (packed << (64 - HORIZONTAL_BITS - VERTICAL_BITS - HORIZONTAL_BITS) >> (64 - HORIZONTAL_BITS));
        int y = (int) (packed << (64 - HORIZONTAL_BITS - VERTICAL_BITS) >> (64 - VERTICAL_BITS));
        int z = (int) (packed << (64 - HORIZONTAL_BITS) >> (64 - HORIZONTAL_BITS));
        return new BlockPos(x, y, z);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BlockPos)) {
            return false;
        }
        BlockPos that = (BlockPos) other;
        return x == that.x && y == that.y && z == that.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
