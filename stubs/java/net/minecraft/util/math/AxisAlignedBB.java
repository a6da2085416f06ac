// Stand-in for Minecraft 1.12.2's AxisAlignedBB, written for Shore Erosion's build and tests.
package net.minecraft.util.math;

/**
 * Keeps its bounds private, unlike Minecraft's public minX to maxZ fields, so callers can use only
 * the grown and offset copies.
 */
public class AxisAlignedBB {
    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AxisAlignedBB(BlockPos position) {
        this(position.func_177958_n(), position.func_177956_o(), position.func_177952_p(),
                position.func_177958_n() + 1, position.func_177956_o() + 1, position.func_177952_p() + 1);
    }

    public AxisAlignedBB func_186662_g(double amount) {
        return new AxisAlignedBB(minX - amount, minY - amount, minZ - amount,
                maxX + amount, maxY + amount, maxZ + amount);
    }

    public AxisAlignedBB func_72317_d(double x, double y, double z) {
        return new AxisAlignedBB(minX + x, minY + y, minZ + z,
                maxX + x, maxY + y, maxZ + z);
    }
}
