/*
 * Draws an 18×18 inventory-slot button that shows a block's item icon, or a text label when there
 * is no icon, when rendering it failed, or when its model uses a built-in renderer while no world
 * or player is loaded. An optional vertical clip lets the button sit inside a scrolling list:
 * drawing is limited through GuiViewportClip, and clicks outside the band are ignored. Failed
 * items are recorded by registry name in a set shared by all buttons, so later buttons for the
 * same item go straight to the label. Each item render is wrapped in saving and restoring GL
 * matrix stacks and state.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL11;

class GuiBlockButton extends GuiButton {
    /**
     * Width and height of the button, and the size of the slot background taken from the chest
     * texture.
     */
    static final int SLOT_SIZE = 18;

    private static final Logger LOGGER = LogManager.getLogger("shoreerosion");
    private static final ResourceLocation INVENTORY_TEXTURE =
            new ResourceLocation("textures/gui/container/generic_54.png");
    /**
     * Shared by all buttons and only ever added to, so an item that failed once shows the label on
     * every later button for the rest of the run.
     */
    private static final Set<ResourceLocation> FAILED_ITEM_RENDERERS =
            new HashSet<ResourceLocation>();

    private final ItemStack icon;
    private final String emptyLabel;
    private boolean iconRenderFailed;
    /**
     * Null means the built-in-renderer check has not run yet; once it runs, the result is cached
     * for this button.
     */
    private Boolean usesCustomRenderer;
    /**
     * When clipped is set, drawing and clicks are limited to rows from clipTop up to but not
     * including clipBottom.
     */
    private boolean clipped;
    private int clipTop;
    private int clipBottom;

    GuiBlockButton(int id, int x, int y, Block block) {
        this(id, x, y, stackFor(block), "?");
    }

    GuiBlockButton(int id, int x, int y, Block block, String emptyLabel) {
        this(id, x, y, stackFor(block), emptyLabel);
    }

    GuiBlockButton(int id, int x, int y, ItemStack icon, String emptyLabel) {
        super(id, x, y, SLOT_SIZE, SLOT_SIZE, "");
        // A null or empty icon becomes the empty stack, so later code only has to test for empty
        // and never for null.
        this.icon = icon == null || icon.func_190926_b()
                ? ItemStack.field_190927_a
                : icon.func_77946_l();
        this.emptyLabel = emptyLabel == null ? "" : emptyLabel;
        ResourceLocation itemId = itemId(this.icon);
        // A button starts as failed if an earlier button already failed to render the same item.
        this.iconRenderFailed = itemId != null
                && FAILED_ITEM_RENDERERS.contains(itemId);
    }

    @Override
    public final void func_191745_a(Minecraft minecraft, int mouseX, int mouseY,
                                    float partialTicks) {
        // When clipping is on and GuiViewportClip reports no overlap between the button and the
        // band, nothing is drawn and no clip is set up.
        if (clipped && !GuiViewportClip.intersects(
                field_146129_i, field_146121_g, clipTop, clipBottom)) {
            return;
        }
        if (!clipped) {
            drawButtonContents(minecraft, mouseX, mouseY, partialTicks);
            return;
        }
        // begin and end are paired through finally, so the clip is released even if drawing
        // throws.
        GuiViewportClip.begin(minecraft, clipTop, clipBottom);
        try {
            drawButtonContents(minecraft, mouseX, mouseY, partialTicks);
        } finally {
            GuiViewportClip.end();
        }
    }

    protected void drawButtonContents(Minecraft minecraft, int mouseX, int mouseY,
                                      float partialTicks) {
        if (!field_146125_m) {
            return;
        }

        // The hover test uses half-open ranges: a button at x = 10 with width 18 counts mouse x
        // from 10 to 27.
        field_146123_n = mouseX >= field_146128_h
                && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f
                && mouseY < field_146129_i + field_146121_g;
        minecraft.func_110434_K().func_110577_a(INVENTORY_TEXTURE);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        // Draws the empty slot background from the chest texture region at (7, 17).
        func_73729_b(field_146128_h, field_146129_i, 7, 17,
                SLOT_SIZE, SLOT_SIZE);

        RenderItem renderItem =
                minecraft.func_175599_af();
        // Decided before drawing, because a true result both skips the item render and shows the
        // label.
        boolean customRendererNeedsWorld =
                usesCustomRendererWithoutWorld(minecraft, renderItem);

        if (!icon.func_190926_b() && !iconRenderFailed
                && !customRendererNeedsWorld) {
            // Records the z level and the depths of the three matrix stacks so anything the item
            // renderer leaves behind can be undone in finally.
            float previousZLevel = renderItem.field_77023_b;
            int previousMatrixMode = GL11.glGetInteger(
                    GL11.GL_MATRIX_MODE);
            int modelViewDepth = GL11.glGetInteger(
                    GL11.GL_MODELVIEW_STACK_DEPTH);
            int projectionDepth = GL11.glGetInteger(
                    GL11.GL_PROJECTION_STACK_DEPTH);
            int textureDepth = GL11.glGetInteger(
                    GL11.GL_TEXTURE_STACK_DEPTH);
            RenderHelper.func_74520_c();
            GlStateManager.func_179091_B();
            try {
                // Draws the item one pixel inside the slot border: a button at (10, 20) puts the
                // item at (11, 21).
                renderItem.func_180450_b(icon, field_146128_h + 1, field_146129_i + 1);
            } catch (RuntimeException exception) {
                // Only RuntimeException is caught here, which turns this button and the item's
                // registry name into the failed state.
                markRendererFailed(exception);
            } finally {
                renderItem.field_77023_b = previousZLevel;
                restoreMatrixDepth(GL11.GL_MODELVIEW,
                        GL11.GL_MODELVIEW_STACK_DEPTH, modelViewDepth);
                restoreMatrixDepth(GL11.GL_PROJECTION,
                        GL11.GL_PROJECTION_STACK_DEPTH, projectionDepth);
                restoreMatrixDepth(GL11.GL_TEXTURE,
                        GL11.GL_TEXTURE_STACK_DEPTH, textureDepth);
                // restoreMatrixDepth switches matrix modes, so the mode that was active before is
                // set again afterwards.
                GL11.glMatrixMode(previousMatrixMode);
                // Resets texture generation, lighting, blending, depth, alpha and colour state
                // that the item renderer may have changed, so later GUI drawing starts from known
                // state.
                GlStateManager.func_179100_b(GlStateManager.TexGen.S);
                GlStateManager.func_179100_b(GlStateManager.TexGen.T);
                GlStateManager.func_179100_b(GlStateManager.TexGen.R);
                GlStateManager.func_179100_b(GlStateManager.TexGen.Q);
                GlStateManager.func_179101_C();
                RenderHelper.func_74518_a();
                GlStateManager.func_179140_f();
                GlStateManager.func_179084_k();
                GlStateManager.func_179126_j();
                GlStateManager.func_179141_d();
                GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            }
        }

        // One label path covers all three cases in which no icon was drawn.
        if (icon.func_190926_b() || iconRenderFailed
                || customRendererNeedsWorld) {
            if (!emptyLabel.isEmpty()) {
                // Centres the label in the slot: a label 6 pixels wide gives an offset of (18 - 6)
                // / 2 = 6, and a font height of 9 gives (18 - 9) / 2 = 4.
                int labelX = field_146128_h + (SLOT_SIZE - minecraft.field_71466_p.func_78256_a(emptyLabel)) / 2;
                int labelY = field_146129_i + (SLOT_SIZE - minecraft.field_71466_p.field_78288_b) / 2;
                minecraft.field_71466_p.func_175063_a(emptyLabel, labelX, labelY,
                        field_146124_l ? 0xFFFFFF : 0xA0A0A0);
            }
        }

        // Covers the inside of the slot with 50% white only while the button is hovered and
        // enabled.
        if (field_146123_n && field_146124_l) {
            func_73733_a(field_146128_h + 1, field_146129_i + 1,
                    field_146128_h + SLOT_SIZE - 1,
                    field_146129_i + SLOT_SIZE - 1,
                    0x80FFFFFF, 0x80FFFFFF);
        }
    }

    /**
     * Returns this so the clip can be set in the same expression that creates the button.
     */
    GuiBlockButton clipVertically(int top, int bottom) {
        this.clipped = true;
        this.clipTop = top;
        this.clipBottom = bottom;
        return this;
    }

    boolean isVerticallyClipped() {
        return clipped;
    }

    int clipTop() {
        return clipTop;
    }

    int clipBottom() {
        return clipBottom;
    }

    String emptyLabel() {
        return emptyLabel;
    }

    @Override
    public boolean func_146116_c(Minecraft minecraft, int mouseX, int mouseY) {
        // A click counts only if the mouse y is inside the clip band and the parent's hit test
        // passes; with a band of 40 to 200, a click at y = 200 is rejected.
        return (!clipped || (mouseY >= clipTop && mouseY < clipBottom))
                && super.func_146116_c(minecraft, mouseX, mouseY);
    }

    private static ItemStack stackFor(Block block) {
        return BlockItemIcons.inventoryStack(block);
    }

    private static ResourceLocation itemId(ItemStack stack) {
        // An empty stack gives null, so empty icons are never added to or looked up in the failed
        // set.
        return stack.func_190926_b() ? null : stack.func_77973_b().getRegistryName();
    }

    /**
     * Gives false whenever a world and a player are both loaded, so the model is looked up only
     * when one of them is missing, and then only once per button. A lookup that throws marks the
     * item as failed and counts as needing the label.
     */
    private boolean usesCustomRendererWithoutWorld(
            Minecraft minecraft,
            RenderItem renderItem) {
        if (icon.func_190926_b() || iconRenderFailed
                || (minecraft.field_71441_e != null
                && minecraft.field_71439_g != null)) {
            return false;
        }
        if (usesCustomRenderer == null) {
            try {
                IBakedModel model =
                        renderItem.func_184393_a(icon, minecraft.field_71441_e,
                                minecraft.field_71439_g);
                usesCustomRenderer = model != null
                        && model.func_188618_c();
            } catch (RuntimeException renderException) {
                markRendererFailed(renderException);
                usesCustomRenderer = Boolean.TRUE;
            }
        }
        return usesCustomRenderer;
    }

    /**
     * Each button logs at most once through the draw path, because once iconRenderFailed is set
     * the render is never tried again.
     */
    private void markRendererFailed(RuntimeException exception) {
        iconRenderFailed = true;
        ResourceLocation itemId = itemId(icon);
        if (itemId != null) {
            FAILED_ITEM_RENDERERS.add(itemId);
        }
        LOGGER.warn("Could not render inventory icon for {}; using a placeholder",
                itemId, exception);
    }

    // Pops matrices an item renderer left pushed on the given stack.
    private static void restoreMatrixDepth(int matrixMode, int depthQuery,
                                           int expectedDepth) {
        GL11.glMatrixMode(matrixMode);
        // Only pops and never pushes: a recorded depth of 2 with 4 after rendering gives two pops,
        // while a stack left shallower than recorded stays as it is.
        while (GL11.glGetInteger(depthQuery) > expectedDepth) {
            GL11.glPopMatrix();
        }
    }
}
