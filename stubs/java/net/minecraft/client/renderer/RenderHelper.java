// Stand-in for Minecraft 1.12.2's RenderHelper, written for Shore Erosion's build and tests;
// drawing does nothing.
package net.minecraft.client.renderer;

public final class RenderHelper {
    private RenderHelper() {
    }

    public static void func_74520_c() {
    }

    public static void func_74518_a() {
    }
}
