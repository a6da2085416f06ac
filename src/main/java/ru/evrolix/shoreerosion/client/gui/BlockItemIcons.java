package ru.evrolix.shoreerosion.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Resolves blocks to the item stack shown by the creative search catalog.
 *
 * <p>The first call builds a cached catalog.</p>
 */
final class BlockItemIcons {
    /**
     * Both caches stay null until the first lookup and are then published together; icons is
     * assigned last, so a non-null map means the stack list is already set.
     */
    private static Map<ResourceLocation, ItemStack> inventoryIcons;
    private static NonNullList<ItemStack> inventoryStacks;

    private BlockItemIcons() { }

    /** Returns an icon from the client's creative catalog, or the block's own item as a fallback. */
    static ItemStack inventoryStack(Block block) {
        if (block == null || block == Blocks.field_150350_a || block.getRegistryName() == null) {
            return ItemStack.field_190927_a;
        }
        ensureInventoryCatalog();
        // Icons are keyed by block registry name, and the first catalog stack for a block wins, so
        // variants listed later never replace it.
        ItemStack icon = inventoryIcons.get(block.getRegistryName());
        if (icon == null || icon.func_190926_b()) {
            Item item = Item.func_150898_a(block);
            return item == Items.field_190931_a ? ItemStack.field_190927_a : new ItemStack(item);
        }
        // Callers get a copy so changing the returned stack cannot alter the cached icon.
        return icon.func_77946_l();
    }

    /** Returns copies of the creative catalog stacks in catalog order. */
    static NonNullList<ItemStack> creativeInventoryStacks() {
        ensureInventoryCatalog();
        NonNullList<ItemStack> copy = NonNullList.func_191196_a();
        // Each stack is copied for the same reason, keeping the cached catalog unchanged across
        // calls.
        for (ItemStack stack : inventoryStacks) {
            copy.add(stack.func_77946_l());
        }
        return copy;
    }

    /**
     * Maps a creative-catalog item to a block, falling back to a block registered under the
     * item's registry name.
     */
    static Block blockForInventoryStack(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) {
            return null;
        }
        // Items placing no block map to air here, which is why the registry-name lookup follows.
        Block block = Block.func_149634_a(stack.func_77973_b());
        if (block != Blocks.field_150350_a) {
            return block;
        }
        ResourceLocation name = stack.func_77973_b().getRegistryName();
        return name == null ? null : ForgeRegistries.BLOCKS.getValue(name);
    }

    /**
     * Synchronized so two threads cannot build the catalog at once; only the first call fills the
     * search tab.
     */
    private static synchronized void ensureInventoryCatalog() {
        if (inventoryIcons != null) {
            return;
        }
        NonNullList<ItemStack> catalog = NonNullList.func_191196_a();
        CreativeTabs.field_78027_g.func_78018_a(catalog);
        Map<ResourceLocation, ItemStack> map = new LinkedHashMap<>();
        for (ItemStack stack : catalog) {
            Block block = blockForInventoryStack(stack);
            ResourceLocation name = block == null ? null : block.getRegistryName();
            // Air and nameless blocks are skipped, and containsKey keeps the first stack seen per
            // block.
            if (block != Blocks.field_150350_a && name != null && !map.containsKey(name)) {
                map.put(name, stack.func_77946_l());
            }
        }
        inventoryStacks = catalog;
        inventoryIcons = map;
    }
}
