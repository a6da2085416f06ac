// Stand-in for Minecraft 1.12.2's TextureManager, written for Shore Erosion's build and tests;
// drawing does nothing.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public void func_110577_a(ResourceLocation texture) {
    }
}
