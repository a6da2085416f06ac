// Stand-in for Minecraft 1.12.2's RenderGlobal, written for Shore Erosion's build and tests;
// drawing does nothing.
package net.minecraft.client.renderer;

import net.minecraft.util.math.AxisAlignedBB;

public class RenderGlobal {
    public static void func_189697_a(AxisAlignedBB box, float red, float green, float blue, float alpha) {
    }
}
