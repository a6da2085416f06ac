/*
 * Draws one cell of a spatial condition grid as an item-icon button. The icon depends on the
 * condition type, and a position label is right-aligned in the lower part of the cell. A condition
 * in ABSENT match mode also gets a translucent tinted overlay and an "X". A null condition
 * produces an empty icon and empty text; any other condition passes "?" as the button text to
 * GuiBlockButton.
 */
package ru.evrolix.shoreerosion.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

import ru.evrolix.shoreerosion.config.SpatialConditionDefinition;
import ru.evrolix.shoreerosion.config.SpatialConditionType;
import ru.evrolix.shoreerosion.config.SpatialMatchMode;

final class GuiSpatialConditionButton extends GuiBlockButton {
    private final String positionLabel;
    private final boolean absent;

    GuiSpatialConditionButton(
            int id, int x, int y, String positionLabel,
            SpatialConditionDefinition condition) {
        super(id, x, y, iconFor(condition), condition == null ? "" : "?");
        this.positionLabel = positionLabel;
        // Only a non-null condition whose match mode is ABSENT sets the flag; a null condition
        // counts as not absent.
        absent = condition != null && condition.getMatchMode() == SpatialMatchMode.ABSENT;
    }

    @Override
    protected void drawButtonContents(
            Minecraft minecraft, int mouseX, int mouseY, float partialTicks) {
        super.drawButtonContents(minecraft, mouseX, mouseY, partialTicks);
        // The overlay and label are skipped whenever field_146125_m is false, after the parent has
        // had its turn.
        if (!field_146125_m) {
            return;
        }
        if (absent) {
            // Covers the 16 by 16 area that starts one pixel inside the button origin, and uses
            // the same colour at both ends.
            func_73733_a(
                    field_146128_h + 1, field_146129_i + 1,
                    field_146128_h + 17, field_146129_i + 17,
                    0x55FF0000, 0x55FF0000);
            minecraft.field_71466_p.func_175063_a(
                    "X", field_146128_h + 1, field_146129_i + 1, 0xFF5555);
        }
        // Right-aligns the label so that it ends at x + 17. A label 6 pixels wide starts at x +
        // 11, and a wider label extends further left.
        int labelX = field_146128_h + 17
                - minecraft.field_71466_p.func_78256_a(positionLabel);
        minecraft.field_71466_p.func_175063_a(
                positionLabel, labelX, field_146129_i + 9, 0xFFFFFF);
    }

    /**
     * AIR, ANY_LIQUID and ANY_FULL_BLOCK map to fixed stacks. Every other type uses the inventory
     * stack of the block looked up by the condition's registry name.
     */
    private static ItemStack iconFor(SpatialConditionDefinition condition) {
        if (condition == null) {
            return ItemStack.field_190927_a;
        }
        SpatialConditionType type = condition.getType();
        if (type == SpatialConditionType.AIR) {
            return new ItemStack(Blocks.field_180401_cv);
        }
        if (type == SpatialConditionType.ANY_LIQUID) {
            return new ItemStack(Items.field_151131_as);
        }
        if (type == SpatialConditionType.ANY_FULL_BLOCK) {
            return new ItemStack(Blocks.field_150348_b);
        }
        return BlockItemIcons.inventoryStack(
                BlockNames.getBlock(condition.getRegistryName()));
    }
}
