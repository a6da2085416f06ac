// Stand-in for Minecraft 1.12.2's RenderItem, written for Shore Erosion's build and tests: there
// are no item models and drawing does nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class RenderItem {
    public float field_77023_b;

    public void func_180450_b(ItemStack stack, int x, int y) {
    }

    public IBakedModel func_184393_a(ItemStack stack, World world, Entity entity) {
        // Null here; Minecraft returns a model, the missing one at worst.
        return null;
    }
}
