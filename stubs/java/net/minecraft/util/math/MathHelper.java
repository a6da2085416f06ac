// Stand-in for Minecraft 1.12.2's MathHelper, written for Shore Erosion's build and tests.
package net.minecraft.util.math;

public final class MathHelper {
    private MathHelper() {
    }

    public static int func_76128_c(double value) {
        return (int) Math.floor(value);
    }
}
