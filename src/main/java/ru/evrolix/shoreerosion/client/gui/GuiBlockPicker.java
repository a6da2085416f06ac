/*
 * Shows a searchable, scrollable grid of block icons and reports the chosen entry's registry name
 * to a SelectionHandler, then returns to the parent screen. The list is built once per instance:
 * fluid blocks in liquids mode, or else creative-inventory blocks followed by any other registered
 * blocks. When the None button is allowed, three pseudo-entries are placed first. Typing filters
 * allBlocks into filteredBlocks. Only the window of rows starting at scrollRows gets buttons, with
 * ids 1000 plus the slot number. Search, wheel and drag changes only set rebuildRequested, and the
 * next tick reruns the init method to rebuild the buttons.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.client.config.GuiUtils;
import net.minecraftforge.fml.client.config.HoverChecker;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public final class GuiBlockPicker extends GuiScreen
{
    /**
     * Pseudo registry names for the condition picker; they stand beside real block names in the
     * same key space and are only added when allowNone is set.
     */
    static final String ANY_LIQUID = "shoreerosion:any_liquid";
    static final String ANY_FULL_BLOCK = "shoreerosion:any_full_block";
    static final String AIR = "shoreerosion:air";

    /**
     * Pixel pitch of one grid cell, used both horizontally and vertically, and as the unit that
     * turns scroll rows into pixels.
     */
    static final int CELL_STEP = 18;
    static final int SCROLLBAR_WIDTH = 6;
    static final int SCROLLBAR_GAP = 4;
    static final int PREFERRED_SEARCH_WIDTH = 240;

    private static final int GRID_TOP_PADDING = 5;

    private static final int TOOLTIP_DELAY_MS = 800;

    private final GuiScreen parent;
    private final SelectionHandler selectionHandler;
    private final boolean allowNone;
    private final boolean liquidsOnly;
    /**
     * Every entry gathered for this screen, in display order; visibleBlocks holds only the entries
     * currently on buttons, indexed by slot (button id minus 1000).
     */
    private final List<BlockEntry> allBlocks = new ArrayList<>();
    private final List<BlockEntry> visibleBlocks = new ArrayList<>();

    /**
     * Result of the last search; every grid, scrollbar and count calculation works from this list,
     * not from allBlocks.
     */
    private List<BlockEntry> filteredBlocks = Collections.emptyList();
    private GuiTextField search;
    private String searchText = "";
    /**
     * Scroll position in whole grid rows, not pixels, so the first shown entry is scrollRows *
     * columns().
     */
    private int scrollRows;
    /**
     * Set instead of rebuilding at once, so buttons are never replaced while the button list is
     * being handled; consumed by the tick method.
     */
    private boolean rebuildRequested;
    private boolean draggingScrollbar;
    private VanillaConfigGuiLayout layout;
    private int pickerLeft;
    private int pickerWidth;
    /**
     * Id of the block button under the mouse on the last frame, or -1; compared each frame so the
     * tooltip timer restarts only when the hovered button changes.
     */
    private int hoveredBlockButtonId = -1;
    private HoverChecker blockTooltipChecker;

    public GuiBlockPicker(GuiScreen parent, SelectionHandler selectionHandler, boolean allowNone)
    {
        this(parent, selectionHandler, allowNone, false);
    }

    /**
     * Liquids mode never offers None or the pseudo-entries, because liquidsOnly returns from
     * collection before they are added.
     */
    public static GuiBlockPicker liquids(GuiScreen parent, SelectionHandler selectionHandler)
    {
        return new GuiBlockPicker(parent, selectionHandler, false, true);
    }

    private GuiBlockPicker(GuiScreen parent, SelectionHandler selectionHandler, boolean allowNone,
                           boolean liquidsOnly)
    {
        this.parent = parent;
        this.selectionHandler = selectionHandler;
        this.allowNone = allowNone;
        this.liquidsOnly = liquidsOnly;
    }

    /**
     * Runs both on first open and on every requested rebuild, so it resets buttons and hover state
     * but leaves searchText and scrollRows to carry over.
     */
    @Override
    public void func_73866_w_()
    {
        // Repeat events let a held key keep editing the search field; turned off again when the
        // screen closes.
        Keyboard.enableRepeatEvents(true);
        rebuildRequested = false;
        hoveredBlockButtonId = -1;
        blockTooltipChecker = null;
        field_146292_n.clear();
        visibleBlocks.clear();
        layout = new VanillaConfigGuiLayout(field_146294_l, field_146295_m);
        // Width follows the widest standard Forge config label, so the grid lines up with the
        // entry views that layout sizes from the same value.
        pickerWidth = layout.forgeEntryViewWidth(standardForgeMaximumLabelWidth());
        pickerLeft = layout.centeredX(pickerWidth);

        // The block list is gathered once per screen instance; on a resize or a rebuild only the
        // layout and buttons are redone, and the search and scroll position are kept, the scroll
        // clamped to what the new size can scroll.
        if (allBlocks.isEmpty())
        {
            collectBlocksInCreativeInventoryOrder();
            applySearch();
        }
        // A resize can shrink the grid so that the kept scroll would point past the last row;
        // clamping keeps the first shown index inside filteredBlocks.
        scrollRows = clamp(scrollRows, 0, maximumScrollRows());

        // Search field is capped at 240 pixels but shrinks to the picker width on narrow screens.
        int searchWidth = Math.min(PREFERRED_SEARCH_WIDTH, pickerWidth);
        search = new GuiTextField(1, field_146289_q, layout.centeredX(searchWidth), 31, searchWidth, 19);
        search.func_146203_f(80);
        search.func_146180_a(searchText);
        search.func_146195_b(true);

        // None sits at the right edge of the picker and Back at the left, both on the action row.
        if (allowNone)
            field_146292_n.add(new GuiTruncatedButton(2,
                    pickerLeft + pickerWidth - layout.primaryActionWidth(),
                    layout.actionY(), layout.primaryActionWidth(), VanillaConfigGuiLayout.BUTTON_HEIGHT,
                    I18n.func_135052_a("shoreerosion.gui.picker.none")));
        field_146292_n.add(new GuiTruncatedButton(3, pickerLeft, layout.actionY(),
                layout.secondaryActionWidth(), VanillaConfigGuiLayout.BUTTON_HEIGHT,
                I18n.func_135052_a("shoreerosion.gui.back")));
        addVisibleBlockButtons();
    }

    @Override
    public void func_146281_b()
    {
        Keyboard.enableRepeatEvents(false);
    }

    /**
     * A pending rebuild replaces the search field with a new one, so the old field is only ticked
     * when no rebuild happens.
     */
    @Override
    public void func_73876_c()
    {
        if (rebuildRequested)
        {
            rebuildRequested = false;
            func_73866_w_();
        }
        else
            search.func_146178_a();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        func_146276_q_();
        // The background scrolls by the same pixel offset as the grid, scrollRows times CELL_STEP.
        ForgeScrollingBackground.draw(field_146297_k, field_146294_l, field_146295_m,
                VanillaConfigGuiLayout.CONTENT_TOP, layout.getContentBottom(), scrollRows * CELL_STEP);
        func_73732_a(field_146289_q, I18n.func_135052_a(liquidsOnly
                ? "shoreerosion.gui.picker.liquid_title"
                : allowNone ? "shoreerosion.gui.picker.condition_title"
                : "shoreerosion.gui.picker.title"),
                field_146294_l / 2, VanillaConfigGuiLayout.TITLE_Y, 0xFFFFFF);
        func_73732_a(field_146289_q, I18n.func_135052_a("shoreerosion.gui.picker.search"),
                field_146294_l / 2, VanillaConfigGuiLayout.SUBTITLE_Y, 0xA0A0A0);
        search.func_146194_f();
        func_73731_b(field_146289_q, I18n.func_135052_a("shoreerosion.gui.picker.found", filteredBlocks.size()),
                pickerLeft + 4, layout.getContentBottom() - 10, 0xA0A0A0);
        drawScrollbar();
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Only the first hovered slot is taken, and -1 stays when the mouse is over no block
        // button.
        int nextHoveredButtonId = -1;
        int nextHoveredIndex = -1;

        // Block slot buttons use ids starting at 1000
        for (int index = 0; index < visibleBlocks.size(); index++)
        {
            GuiButton button = findButton(1000 + index);

            if (button != null && button.func_146115_a())
            {
                nextHoveredButtonId = button.field_146127_k;
                nextHoveredIndex = index;
                break;
            }
        }

        // findButton(-1) finds nothing, so leaving the grid clears the checker; a fresh
        // HoverChecker restarts the 800 ms delay only on a change of button.
        if (nextHoveredButtonId != hoveredBlockButtonId)
        {
            hoveredBlockButtonId = nextHoveredButtonId;
            GuiButton hoveredButton = findButton(nextHoveredButtonId);
            blockTooltipChecker = hoveredButton == null ? null
                    : new HoverChecker(hoveredButton, TOOLTIP_DELAY_MS);
        }

        // The tooltip shows the green localized name over the yellow registry name once the delay
        // has passed.
        if (nextHoveredIndex >= 0 && blockTooltipChecker != null
                && blockTooltipChecker.checkHover(mouseX, mouseY))
        {
            BlockEntry hovered = visibleBlocks.get(nextHoveredIndex);
            GuiUtils.drawHoveringText(Arrays.asList(
                    TextFormatting.GREEN + hovered.localizedName,
                    TextFormatting.YELLOW + hovered.registryName),
                    mouseX, mouseY, field_146294_l, field_146295_m, 300, field_146289_q);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException
    {
        // Escape leaves without calling the handler, so the caller's value is unchanged.
        if (keyCode == Keyboard.KEY_ESCAPE)
        {
            field_146297_k.func_147108_a(parent);
            return;
        }

        String before = search.func_146179_b();

        // The filter runs only when the text really changed; keys the field consumes without
        // editing, such as cursor moves, would otherwise reset the scroll to the top.
        if (search.func_146201_a(typedChar, keyCode) && !before.equals(search.func_146179_b()))
        {
            searchText = search.func_146179_b();
            applySearch();
            rebuildRequested = true;
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
    {
        // A left click on the scrollbar is taken first and not passed on, so the button beneath
        // its column is not pressed.
        if (mouseButton == 0 && isOverScrollbar(mouseX, mouseY))
        {
            draggingScrollbar = true;
            updateScrollFromMouse(mouseY);
            return;
        }

        super.func_73864_a(mouseX, mouseY, mouseButton);
        search.func_146192_a(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton,
                                 long timeSinceLastClick)
    {
        // While dragging, left-button motion goes only to the scrollbar; draggingScrollbar is
        // cleared on any mouse release.
        if (draggingScrollbar && clickedMouseButton == 0)
        {
            updateScrollFromMouse(mouseY);
            return;
        }

        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state)
    {
        draggingScrollbar = false;
        super.func_146286_b(mouseX, mouseY, state);
    }

    @Override
    public void func_146274_d() throws IOException
    {
        // Each wheel event moves exactly one row whatever its magnitude: negative deltas scroll
        // down and positive ones up.
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();

        if (wheel == 0)
            return;

        int maximumRows = maximumScrollRows();
        int next = clamp(scrollRows + (wheel < 0 ? 1 : -1), 0, maximumRows);

        if (next != scrollRows)
        {
            scrollRows = next;
            rebuildRequested = true;
        }
    }

    /**
     * Id 2 (None) reports null, id 3 (Back) reports nothing, and block ids map back to
     * visibleBlocks through their slot; the index check ignores a stale id.
     */
    @Override
    protected void func_146284_a(GuiButton button)
    {
        if (button.field_146127_k == 2)
        {
            selectionHandler.selected(null);
            field_146297_k.func_147108_a(parent);
        }
        else if (button.field_146127_k == 3)
            field_146297_k.func_147108_a(parent);
        else if (button.field_146127_k >= 1000)
        {
            int index = button.field_146127_k - 1000;

            if (index >= 0 && index < visibleBlocks.size())
            {
                selectionHandler.selected(visibleBlocks.get(index).registryName);
                field_146297_k.func_147108_a(parent);
            }
        }
    }

    /**
     * Fills the visible window row-major from firstIndex. Example: with 13 columns and scrollRows
     * 2, slot 14 shows filteredBlocks[40] at column 1, row 1, so it sits one CELL_STEP right of
     * and below the grid's top-left corner.
     */
    private void addVisibleBlockButtons()
    {
        int columns = columns();
        int rows = rows();
        int firstIndex = scrollRows * columns;
        int startX = gridStartX();
        int startY = gridTop();

        // Stops early on the last page, so visibleBlocks can be shorter than columns * rows.
        for (int slot = 0; slot < columns * rows; slot++)
        {
            int index = firstIndex + slot;

            if (index >= filteredBlocks.size())
                break;

            BlockEntry entry = filteredBlocks.get(index);
            visibleBlocks.add(entry);
            field_146292_n.add(new GuiBlockButton(1000 + slot, startX + (slot % columns) * CELL_STEP,
                    startY + (slot / columns) * CELL_STEP, entry.icon, "?"));
        }
    }

    /**
     * Ordering comes from the LinkedHashMap keyed by name: the first entry put for a key wins and
     * fixes its position, so a block with several inventory stacks appears once, under its first
     * stack.
     */
    private void collectBlocksInCreativeInventoryOrder()
    {
        Map<String, BlockEntry> ordered = new LinkedHashMap<>();

        // Keys here are fluid registry names, not block names, and fluids without a block are
        // skipped.
        if (liquidsOnly)
        {
            for (Map.Entry<String, Fluid> entry : FluidRegistry.getRegisteredFluids().entrySet())
            {
                Fluid fluid = entry.getValue();
                Block block = fluid == null ? null : fluid.getBlock();

                if (block == null)
                    continue;

                ItemStack icon = BlockItemIcons.inventoryStack(block);
                String name = LiquidNames.localized(fluid, entry.getKey());
                ordered.put(entry.getKey(), new BlockEntry(entry.getKey(), name, icon));
            }

            allBlocks.addAll(ordered.values());
            return;
        }

        // The pseudo-entries go in before any real block so they head the list.
        if (allowNone)
        {
            ordered.put(AIR, new BlockEntry(AIR, I18n.func_135052_a("shoreerosion.gui.picker.air"),
                    new ItemStack(Blocks.field_180401_cv)));
            ordered.put(ANY_LIQUID, new BlockEntry(ANY_LIQUID,
                    I18n.func_135052_a("shoreerosion.gui.picker.any_liquid"), new ItemStack(Items.field_151131_as)));
            ordered.put(ANY_FULL_BLOCK, new BlockEntry(ANY_FULL_BLOCK,
                    I18n.func_135052_a("shoreerosion.gui.picker.any_full_block"), new ItemStack(Blocks.field_150348_b)));
        }

        NonNullList<ItemStack> inventoryItems = BlockItemIcons.creativeInventoryStacks();

        for (ItemStack stack : inventoryItems)
        {
            Block block = BlockItemIcons.blockForInventoryStack(stack);

            // Stacks that map to no block, and the Blocks.field_150350_a block, get no entry.
            if (block == null || block == Blocks.field_150350_a)
                continue;

            addBlockEntry(ordered, block, stack);
        }

        // Registered blocks missing from the inventory order are appended after it, so blocks with
        // no creative stack can still be picked.
        for (Block block : ForgeRegistries.BLOCKS.getValuesCollection())
        {
            ResourceLocation registryName = block.getRegistryName();

            if (registryName != null && block != Blocks.field_150350_a && !ordered.containsKey(registryName.toString()))
                addBlockEntry(ordered, block, BlockItemIcons.inventoryStack(block));
        }

        allBlocks.addAll(ordered.values());
    }

    /**
     * Ignores a null block, a block without a registry name, and a name already present.
     */
    private static void addBlockEntry(Map<String, BlockEntry> ordered, Block block, ItemStack icon)
    {
        ResourceLocation registryName = block == null ? null : block.getRegistryName();

        if (block == null || registryName == null || ordered.containsKey(registryName.toString()))
            return;

        ItemStack safeIcon = icon == null ? ItemStack.field_190927_a : icon;
        // An empty icon has no stack name to show, so the name comes from BlockNames instead.
        String localizedName = safeIcon.func_190926_b() ? BlockNames.localized(block) : safeIcon.func_82833_r();
        ordered.put(registryName.toString(), new BlockEntry(registryName.toString(), localizedName,
                safeIcon.func_77946_l()));
    }

    /**
     * Case-insensitive substring match on either name; a blank or all-space search keeps every
     * entry. For example, "sand" matches an entry whose registry name contains "sandstone".
     */
    private void applySearch()
    {
        String needle = searchText.trim().toLowerCase(Locale.ROOT);
        List<BlockEntry> result = new ArrayList<>();

        for (BlockEntry entry : allBlocks)
        {
            if (needle.isEmpty()
                    || entry.localizedName.toLowerCase(Locale.ROOT).contains(needle)
                    || entry.registryName.toLowerCase(Locale.ROOT).contains(needle))
                result.add(entry);
        }

        filteredBlocks = result;
        // A new result always starts at the top, since the old row offset may exceed the new list.
        scrollRows = 0;
    }

    private void drawScrollbar()
    {
        // Rounds the entry count up to whole rows: 100 entries in 13 columns give (100 + 12) / 13
        // = 8 rows; an empty result still counts as 1 row.
        int totalRows = Math.max(1, (filteredBlocks.size() + columns() - 1) / columns());
        int visibleRows = rows();

        if (totalRows <= visibleRows)
            return;

        int trackTop = gridTop();
        int trackBottom = gridTop() + visibleRows * CELL_STEP;
        int contentHeight = totalRows * CELL_STEP;
        ScrollbarGeometry geometry = ScrollbarGeometry.create(trackTop, trackBottom,
                contentHeight, scrollRows, maximumScrollRows());
        int x = pickerLeft + pickerWidth - SCROLLBAR_WIDTH;

        func_73734_a(x, trackTop, x + SCROLLBAR_WIDTH, trackBottom, 0xFF000000);
        // The grey thumb is overlaid by a lighter rectangle one pixel narrower and shorter,
        // leaving a darker edge on the right and bottom.
        func_73734_a(x, geometry.thumbY, x + SCROLLBAR_WIDTH,
                geometry.thumbY + geometry.thumbHeight, 0xFF808080);
        func_73734_a(x, geometry.thumbY, x + SCROLLBAR_WIDTH - 1,
                geometry.thumbY + geometry.thumbHeight - 1, 0xFFC0C0C0);
    }

    /**
     * Hit area is the scrollbar column at the picker's right edge over the grid rows, and only
     * exists when there is something to scroll.
     */
    private boolean isOverScrollbar(int mouseX, int mouseY)
    {
        if (maximumScrollRows() <= 0)
            return false;

        int x = pickerLeft + pickerWidth - SCROLLBAR_WIDTH;
        return mouseX >= x && mouseX < x + SCROLLBAR_WIDTH
                && mouseY >= gridTop() && mouseY < gridTop() + rows() * CELL_STEP;
    }

    /**
     * Maps the mouse Y onto a row offset through the same geometry that draws the thumb, so
     * dragging follows the drawn thumb; a rebuild is requested only when the row changes.
     */
    private void updateScrollFromMouse(int mouseY)
    {
        int totalRows = Math.max(1, (filteredBlocks.size() + columns() - 1) / columns());
        int visibleRows = rows();
        int maximumRows = maximumScrollRows();

        if (maximumRows <= 0)
            scrollRows = 0;
        else
        {
            int top = gridTop();
            int contentHeight = totalRows * CELL_STEP;
            ScrollbarGeometry geometry = ScrollbarGeometry.create(top,
                    top + visibleRows * CELL_STEP, contentHeight, scrollRows, maximumRows);
            int next = geometry.offsetForMouse(mouseY);

            if (next != scrollRows)
            {
                scrollRows = next;
                rebuildRequested = true;
            }
        }
    }

    private GuiButton findButton(int id)
    {
        for (GuiButton button : field_146292_n)
            if (button.field_146127_k == id)
                return button;

        return null;
    }

    private int columns()
    {
        return gridColumns(pickerWidth);
    }

    /**
     * Keeps 16 pixels free above the content bottom for the found-count line drawn 10 pixels up,
     * and always allows at least one row.
     */
    private int rows()
    {
        return Math.max(1, (layout.getContentBottom() - gridTop() - 16)
                / CELL_STEP);
    }

    private int gridTop()
    {
        return VanillaConfigGuiLayout.CONTENT_TOP + GRID_TOP_PADDING;
    }

    private int gridStartX()
    {
        return pickerLeft;
    }

    /**
     * Columns fit after the scrollbar and its gap are reserved: width 250 gives (250 - 6 - 4) / 18
     * = 13.
     */
    static int gridColumns(int contentWidth)
    {
        return Math.max(1, (contentWidth - SCROLLBAR_WIDTH - SCROLLBAR_GAP) / CELL_STEP);
    }

    /**
     * Leftover pixels between the last column and the scrollbar: width 250 gives 250 - 6 - 13 * 18
     * = 10, never less than SCROLLBAR_GAP while at least one column fits.
     */
    static int gridScrollbarGap(int contentWidth)
    {
        return contentWidth - SCROLLBAR_WIDTH - gridColumns(contentWidth) * CELL_STEP;
    }

    /**
     * Width in pixels of the widest translated label among the performance and debug key groups.
     */
    private int standardForgeMaximumLabelWidth()
    {
        int maximum = 0;
        String[][] groups = {ForgeConfigLabelKeys.PERFORMANCE, ForgeConfigLabelKeys.DEBUG};

        for (String[] group : groups)
            for (String key : group)
                maximum = Math.max(maximum, field_146289_q.func_78256_a(I18n.func_135052_a(key)));

        return maximum;
    }

    /**
     * Total rows minus visible rows, floored at 0: 8 rows with 5 visible allow scrollRows from 0
     * to 3.
     */
    private int maximumScrollRows()
    {
        return Math.max(0, (filteredBlocks.size() + columns() - 1) / columns() - rows());
    }

    private static int clamp(int value, int minimum, int maximum)
    {
        return Math.max(minimum, Math.min(maximum, value));
    }

    /**
     * One pickable entry; registryName is what the handler receives and is also searched, along
     * with localizedName.
     */
    private static final class BlockEntry
    {
        private final String registryName;
        private final String localizedName;
        private final ItemStack icon;

        private BlockEntry(String registryName, String localizedName, ItemStack icon)
        {
            this.registryName = registryName;
            this.localizedName = localizedName;
            this.icon = icon;
        }
    }

    /**
     * Receives the chosen registry name or a pseudo name, or null when None is pressed.
     */
    public interface SelectionHandler
    {
        void selected(String registryName);
    }
}
