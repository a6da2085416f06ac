// Stand-in for Minecraft 1.12.2's GlStateManager, written for Shore Erosion's build and tests;
// drawing does nothing, so no GL state is changed.
package net.minecraft.client.renderer;

/**
 * The enum lists the four texture-coordinate names that the game's method accepts, though the
 * method here ignores its argument.
 */
public final class GlStateManager {
    private GlStateManager() {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179091_B() {
    }

    public static void func_179101_C() {
    }

    public static void func_179100_b(TexGen coordinate) {
    }

    public static void func_179140_f() {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_179112_b(int source, int destination) {
    }

    public static void func_179126_j() {
    }

    public static void func_179141_d() {
    }

    public static void func_179090_x() {
    }

    public static void func_179098_w() {
    }

    public static void func_187441_d(float width) {
    }

    public static void func_179132_a(boolean flag) {
    }

    public static void func_179128_n(int mode) {
    }

    public static void func_179094_E() {
    }

    public static void func_179121_F() {
    }

    public static void func_179096_D() {
    }

    public enum TexGen {
        S,
        T,
        R,
        Q
    }
}
