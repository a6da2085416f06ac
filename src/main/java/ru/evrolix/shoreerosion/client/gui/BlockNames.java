package ru.evrolix.shoreerosion.client.gui;

import net.minecraft.block.Block;
import net.minecraft.client.resources.I18n;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Resolves block registry names to display text, preferring the name of the block's item.
 */
public final class BlockNames {
    private BlockNames() { }

    public static Block getBlock(String registryName) {
        if (registryName == null) return null;
        // A malformed name makes the ResourceLocation constructor throw; that is treated as an
        // unknown block and returns null, as is a name the registry does not hold, which it would
        // answer with air.
        try {
            ResourceLocation name = new ResourceLocation(registryName);
            return ForgeRegistries.BLOCKS.containsKey(name) ? ForgeRegistries.BLOCKS.getValue(name) : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    public static String localized(String registryName) {
        Block block = getBlock(registryName);
        // An unknown name is shown as it was given instead of failing.
        return block == null ? registryName : localized(block);
    }

    public static String localized(Block block) {
        Item item = Item.func_150898_a(block);
        if (item != Items.field_190931_a) {
            ItemStack stack = new ItemStack(item);
            // The item's display name is preferred because it follows item-stack naming.
            if (!stack.func_190926_b()) return stack.func_82833_r();
        }
        String translated = I18n.func_135052_a(block.func_149739_a() + ".name");
        ResourceLocation key = block.getRegistryName();
        // When translation returns its own key, no entry exists, so the registry name is shown
        // instead.
        if (translated.equals(block.func_149739_a() + ".name") && key != null) return key.toString();
        return translated;
    }
}
