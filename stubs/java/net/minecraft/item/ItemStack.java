// Stand-in for Minecraft 1.12.2's ItemStack, written for Shore Erosion's build and tests.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.client.resources.I18n;
import net.minecraft.init.Items;

/**
 * Keeps no count or damage, so only a null or air item makes a stack empty, while Minecraft also
 * treats a zero count as empty.
 */
public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public ItemStack(Block block) {
        this(Item.func_150898_a(block));
    }

    public boolean func_190926_b() {
        return item == null || item == Items.field_190931_a;
    }

    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public ItemStack func_77946_l() {
        return func_190926_b() ? field_190927_a : new ItemStack(item);
    }

    public String func_82833_r() {
        return I18n.func_135052_a(func_77973_b().getUnlocalizedName() + ".name");
    }
}
