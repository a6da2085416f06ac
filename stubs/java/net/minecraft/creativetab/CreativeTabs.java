// Stand-in for Minecraft 1.12.2's CreativeTabs, written for Shore Erosion's build and tests: the
// search tab lists one stack of every item shown in the creative inventory, in registry order.
package net.minecraft.creativetab;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class CreativeTabs {
    public static final CreativeTabs field_78027_g = new CreativeTabs();

    public void func_78018_a(NonNullList<ItemStack> stacks) {
        for (Item item : ForgeRegistries.ITEMS.getValuesCollection()) {
            if (item.isInCreativeInventory()) {
                // Minecraft asks each item for its sub-items instead.
                stacks.add(new ItemStack(item));
            }
        }
    }
}
