// Stand-in for Minecraft 1.12.2's RayTraceResult, written for Shore Erosion's build and tests.
package net.minecraft.util.math;

public class RayTraceResult {
    public Type field_72313_a;
    private final BlockPos blockPos;

    public RayTraceResult(Type type, BlockPos blockPos) {
        this.field_72313_a = type;
        this.blockPos = blockPos;
    }

    public BlockPos func_178782_a() {
        return blockPos;
    }

    /**
     * Only BLOCK here; Minecraft also has MISS and ENTITY.
     */
    public enum Type {
        BLOCK
    }
}
