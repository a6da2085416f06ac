// Stand-in for Minecraft 1.12.2's IBakedModel, written for Shore Erosion's build and tests.
package net.minecraft.client.renderer.block.model;

public interface IBakedModel {
    boolean func_188618_c();
}
