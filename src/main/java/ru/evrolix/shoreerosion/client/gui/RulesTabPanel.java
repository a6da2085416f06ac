/*
 * Builds and draws the rules tab of the configuration screen: a paged list of rule buttons on the
 * left and an editor for the selected rule on the right. initialize() recreates every widget from
 * edit.rules(), selectedRule and rulePage, and draw() paints the labels, dividers and wrapped
 * conditions JSON around those widgets. handleButton and handleMouseClick change the shared edit
 * session, call edit.refreshRulesState() and ask the screen to rebuild, which runs initialize()
 * again. capture() copies the numeric field text back into the rule, and it runs before a
 * right-click toggle so typed values survive the rebuild. Editor positions are logical offsets
 * that screen.contentY maps through scroll(), so the whole editor column scrolls together.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;

import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.config.NeighborPatternMode;
import ru.evrolix.shoreerosion.config.RuleDefinition;
import ru.evrolix.shoreerosion.config.SpatialConditionDefinition;
import ru.evrolix.shoreerosion.config.SpatialConditionType;
import ru.evrolix.shoreerosion.config.SpatialMatchMode;
import ru.evrolix.shoreerosion.config.SpatialOffset;

/**
 * selectedRule is -1 when there are no rules, otherwise an index into edit.rules() that initialize
 * clamps. rulePage is a zero-based page of rulesPerPage() entries.
 */
final class RulesTabPanel extends ConfigTabPanel {
    /**
     * Used as contentHeight only when the list is empty. With a rule, split() always yields at
     * least one line, so rebuildConditionCode gives at least 347 + 16 + 10 = 373.
     */
    private static final int BASE_CONTENT_HEIGHT = 358;
    /**
     * Logical y offsets of the code section, passed through screen.contentY together with
     * scroll().
     */
    private static final int CODE_SEPARATOR_Y = 322;
    private static final int CODE_HEADER_Y = 331;
    private static final int CODE_BOX_Y = 347;
    /**
     * Vertical pixels per wrapped code line, used both for the height estimate and for drawing.
     */
    private static final int CODE_LINE_HEIGHT = 10;
    private int selectedRule;
    private int rulePage;
    private int contentHeight = BASE_CONTENT_HEIGHT;

    /**
     * Wrapped conditions JSON of the selected rule, rebuilt by every initialize() that has a rule.
     */
    private List<String> conditionCodeLines = Collections.emptyList();
    /**
     * Null until initialize() creates them for a selected rule. capture() reads them only after
     * checking that the list is non-empty.
     */
    private GuiTextField delayField;
    private GuiTextField randomDelayField;
    private GuiTextField weightField;

    RulesTabPanel(GuiShoreErosion screen, ConfigEditSession edit) {
        super(screen, edit);
        // -1 marks that no rule can be selected.
        this.selectedRule = edit.rules().isEmpty() ? -1 : 0;
    }

    @Override
    ConfigTabKind kind() {
        return ConfigTabKind.RULES;
    }

    @Override
    void initialize() {
        int perPage = rulesPerPage();
        int maximumPage = maximumRulePage();
        // The list may have shrunk since the last build, for example after a removal, so the page
        // is pulled back inside 0..maximumRulePage().
        this.rulePage = Math.min(this.rulePage, maximumPage);
        if (edit.rules().isEmpty()) {
            this.conditionCodeLines = Collections.emptyList();
            this.contentHeight = BASE_CONTENT_HEIGHT;
        } else {
            // selectedRule may be -1 from an earlier empty list or past the end after a
            // replacement, so it is forced into range before it is used as an index.
            this.selectedRule = screen.clamp(this.selectedRule, 0, edit.rules().size() - 1);
            // This updates contentHeight for this rule's code before clampScroll() is called.
            rebuildConditionCode(edit.rules().get(this.selectedRule));
        }
        clampScroll();
        // Cleared so that they only refer to widgets created in this build. They stay null when
        // the list is empty.
        this.delayField = null;
        this.randomDelayField = null;
        this.weightField = null;

        int listX = listX();
        int listY = VanillaConfigGuiLayout.CONTENT_TOP;
        int listWidth = listWidth();
        int start = this.rulePage * perPage;
        List<String> names = displayNames();
        // Slot ids run from 1000 + slot, and handleButton maps them back with rulePage * perPage +
        // slot. For example, with 6 per page, page 2 and slot 3, the id is 1003 and the index is
        // 15.
        for (int slot = 0; slot < perPage; slot++) {
            int index = start + slot;
            if (index >= edit.rules().size()) break;
            GuiButton ruleButton = screen.addButton(1000 + slot,
                    listX + screen.panelPadding(),
                    listY + 17 + slot * screen.forgeSlotHeight(),
                    listWidth - screen.panelPadding() * 2,
                    screen.forgeControlHeight(),
                    names.get(index));
            // field_146124_l is set false only on the button of the selected rule.
            ruleButton.field_146124_l = index != selectedRule;
        }

        int actionsX = listX + screen.panelPadding();
        int actionsY = listY + screen.layout().getContentHeight() - 22;
        int smallWidth = screen.forgeControlHeight();
        int actionGap = 2;
        // The copy button takes the width left after four small buttons and four gaps, with a
        // minimum of 24. For example, listWidth 140, padding 4 and control height 20 give 140 - 8
        // - 80 - 8 = 44.
        int copyWidth = Math.max(24, listWidth - screen.panelPadding() * 2
                - smallWidth * 4 - actionGap * 4);
        GuiButton add = screen.addButton(1100, actionsX, actionsY,
                smallWidth, screen.forgeControlHeight(), "+");
        GuiButton remove = screen.addButton(1101, actionsX + smallWidth + actionGap, actionsY,
                smallWidth, screen.forgeControlHeight(), "\u2212");
        GuiButton copy = screen.addButton(1102,
                actionsX + (smallWidth + actionGap) * 2, actionsY,
                copyWidth, screen.forgeControlHeight(),
                I18n.func_135052_a("shoreerosion.gui.copy_short"));
        // Previous and next sit to the right of the copy button, each one small button and one gap
        // apart.
        int previousX = actionsX + (smallWidth + actionGap) * 2 + copyWidth + actionGap;
        GuiButton previous = screen.addButton(1103, previousX, actionsY,
                smallWidth, screen.forgeControlHeight(), "<");
        GuiButton next = screen.addButton(1104,
                previousX + smallWidth + actionGap, actionsY,
                smallWidth, screen.forgeControlHeight(), ">");
        remove.field_146124_l = !edit.rules().isEmpty();
        // The 256 cap is also enforced in handleButton and shown in the count text in draw().
        boolean hasRuleCapacity = edit.rules().size() < 256;
        add.field_146124_l = hasRuleCapacity;
        copy.field_146124_l = !edit.rules().isEmpty() && hasRuleCapacity;
        previous.field_146124_l = this.rulePage > 0;
        next.field_146124_l = this.rulePage < maximumPage;
        screen.addTooltip(add.field_146127_k, "shoreerosion.gui.rules.add.tooltip");
        screen.addTooltip(remove.field_146127_k, "shoreerosion.gui.rules.remove.tooltip");
        screen.addTooltip(copy.field_146127_k, "shoreerosion.gui.rules.copy.tooltip");
        screen.addTooltip(previous.field_146127_k, "shoreerosion.gui.rules.previous.tooltip");
        screen.addTooltip(next.field_146127_k, "shoreerosion.gui.rules.next.tooltip");
        // With no rules only the list and its actions exist, so there is nothing to scroll.
        if (edit.rules().isEmpty()) {
            resetScroll();
            return;
        }

        RuleDefinition rule = edit.rules().get(selectedRule);
        // Null when the default rules have no rule with this id. The text tooltips then get no
        // default detail, and the numeric ones fall back to the rule's own value.
        RuleDefinition defaultRule = findRuleById(edit.defaultRules(), rule.getId());
        ForgeRowLayout row = rowLayout();
        // Rows sit at logical y 24, 44, 64, 84, 104, 124 and 172. These must match the
        // drawRowLabel calls in draw() so that labels line up with controls.
        screen.addRulesButton(1203, 24, scroll(), row.controlX, row.controlWidth,
                LiquidNames.localized(rule.getLiquid()));
        screen.addRulesButton(1200, 44, scroll(), row.controlX, row.controlWidth,
                BlockNames.localized(rule.getSourceBlock()));
        screen.addRulesButton(1201, 64, scroll(), row.controlX, row.controlWidth,
                BlockNames.localized(rule.getTargetBlock()));
        screen.addForgeEntryTooltip(row, screen.contentY(24, scroll()), "shoreerosion.gui.rules.liquid",
                "shoreerosion.gui.rules.liquid.tooltip",
                defaultRule == null ? null : screen.defaultDetail(
                        LiquidNames.localized(defaultRule.getLiquid())));
        screen.addForgeEntryTooltip(row, screen.contentY(44, scroll()), "shoreerosion.gui.rules.source",
                "shoreerosion.gui.rules.source.tooltip",
                defaultRule == null ? null : screen.defaultDetail(
                        BlockNames.localized(defaultRule.getSourceBlock())));
        screen.addForgeEntryTooltip(row, screen.contentY(64, scroll()), "shoreerosion.gui.rules.target",
                "shoreerosion.gui.rules.target.tooltip",
                defaultRule == null ? null : screen.defaultDetail(
                        BlockNames.localized(defaultRule.getTargetBlock())));
        // Delay and random delay accept 0..3600 and weight accepts 1..64. The field ids are 4000,
        // 4002 and 4001.
        delayField = screen.addRulesNumericField(4000, 84, scroll(), row.controlX, row.controlWidth,
                rule.getDelaySeconds(), 0L, 3600L);
        randomDelayField = screen.addRulesNumericField(4002, 104, scroll(), row.controlX, row.controlWidth,
                rule.getRandomDelaySeconds(), 0L, 3600L);
        weightField = screen.addRulesNumericField(4001, 124, scroll(), row.controlX, row.controlWidth,
                rule.getWeight(), 1L, 64L);
        // Numeric tooltips always get a detail line, built from the default rule's value or, when
        // there is none, from the current value.
        screen.addForgeEntryTooltip(row, screen.contentY(84, scroll()), "shoreerosion.gui.rules.delay",
                "shoreerosion.gui.rules.delay.tooltip",
                screen.numericDefaultDetail(0L, 3600L,
                        defaultRule == null ? rule.getDelaySeconds() : defaultRule.getDelaySeconds()));
        screen.addForgeEntryTooltip(row, screen.contentY(104, scroll()), "shoreerosion.gui.rules.random_delay",
                "shoreerosion.gui.rules.random_delay.tooltip",
                screen.numericDefaultDetail(0L, 3600L,
                        defaultRule == null ? rule.getRandomDelaySeconds() : defaultRule.getRandomDelaySeconds()));
        screen.addForgeEntryTooltip(row, screen.contentY(124, scroll()), "shoreerosion.gui.rules.weight",
                "shoreerosion.gui.rules.weight.tooltip",
                screen.numericDefaultDetail(1L, 64L,
                        defaultRule == null ? rule.getWeight() : defaultRule.getWeight()));

        NeighborPatternMode mode = rule.getPatternMode();
        // Any mode other than ABSOLUTE is labelled as relative.
        screen.addRulesButton(1202, 172, scroll(), row.controlX, row.controlWidth,
                I18n.func_135052_a(mode == NeighborPatternMode.ABSOLUTE
                        ? "shoreerosion.gui.rules.pattern_mode.absolute"
                        : "shoreerosion.gui.rules.pattern_mode.relative"));
        screen.addForgeEntryTooltip(row, screen.contentY(172, scroll()),
                "shoreerosion.gui.rules.pattern_mode.label",
                "shoreerosion.gui.rules.pattern_mode.tooltip",
                defaultRule == null ? null : screen.defaultDetail(
                        I18n.func_135052_a(defaultRule.getPatternMode() == NeighborPatternMode.ABSOLUTE
                                ? "shoreerosion.gui.rules.pattern_mode.absolute"
                                : "shoreerosion.gui.rules.pattern_mode.relative")));

        // Each offset gets button id 1300 + ordinal. Cells whose row is scrolled out of view are
        // not created, and handleMouseClick only searches the buttons that exist.
        for (SpatialOffset offset : SpatialOffset.values()) {
            int[] point = spatialButtonPosition(offset);
            if (!screen.isWidgetVisible(point[1], GuiBlockButton.SLOT_SIZE)) continue;
            SpatialConditionDefinition condition = rule.getSpatialConditionDefinition(offset);
            screen.addRawButton(new GuiSpatialConditionButton(1300 + offset.ordinal(), point[0], point[1],
                    offset.getLabel(), condition)
                    .clipVertically(VanillaConfigGuiLayout.CONTENT_TOP, screen.layout().getContentBottom()));
            // The third key shows the cell state: none without a condition, present for PRESENT,
            // and absent for any other match mode.
            screen.addForgeButtonTooltip(1300 + offset.ordinal(),
                    "shoreerosion.gui.rules.position." + offset.name().toLowerCase(Locale.ROOT),
                    "shoreerosion.gui.rules.condition.controls",
                    condition == null ? "shoreerosion.gui.rules.cell_mode.none"
                            : condition.getMatchMode() == SpatialMatchMode.PRESENT
                            ? "shoreerosion.gui.rules.cell_mode.present"
                            : "shoreerosion.gui.rules.cell_mode.absent");
        }
        // The two centre cells, ids 1398 and 1399, mark the block being tested. They have no
        // handler in handleButton, and field_146124_l is set false on both.
        int centerY = spatialCenterY();
        if (screen.isWidgetVisible(centerY, GuiBlockButton.SLOT_SIZE)) {
            GuiButton horizontalCenter = screen.addRawButton(new GuiBlockButton(1398,
                    spatialHorizontalCenterX(), centerY, (Block) null,
                    I18n.func_135052_a("shoreerosion.gui.rules.horizontal_short"))
                    .clipVertically(VanillaConfigGuiLayout.CONTENT_TOP, screen.layout().getContentBottom()));
            GuiButton verticalCenter = screen.addRawButton(new GuiBlockButton(1399,
                    spatialVerticalCenterX(), centerY, (Block) null,
                    I18n.func_135052_a("shoreerosion.gui.rules.vertical_short"))
                    .clipVertically(VanillaConfigGuiLayout.CONTENT_TOP, screen.layout().getContentBottom()));
            horizontalCenter.field_146124_l = false;
            verticalCenter.field_146124_l = false;
        }
    }

    @Override
    void draw() {
        int listX = listX();
        int listY = VanillaConfigGuiLayout.CONTENT_TOP;
        int listWidth = listWidth();
        int listHeight = screen.layout().getContentHeight();
        screen.drawText(I18n.func_135052_a("shoreerosion.gui.rules.title"),
                listX + 5, listY + 5, screen.textColor());
        // Shows the current rule count against the same 256 cap used for the add and copy buttons.
        screen.drawRightAlignedString(I18n.func_135052_a("shoreerosion.gui.rules.count",
                edit.rules().size(), 256),
                listX + listWidth - 5, listY + 5, screen.mutedColor());

        int editorX = editorX();
        int editorWidth = editorWidth();
        // The divider sits in the middle of the gap between the list and the editor, as a dark
        // line plus a lighter one next to it.
        int dividerX = editorX - screen.panelGap() / 2;
        screen.drawRectangle(listX, listY, listX + listWidth, listY + listHeight, 0x18000000);
        screen.drawRectangle(dividerX, listY, dividerX + 1, listY + listHeight, 0xB0000000);
        screen.drawRectangle(dividerX + 1, listY, dividerX + 2, listY + listHeight, 0x40606060);

        // The empty message is centred in the editor column, and nothing rule-specific is drawn.
        if (edit.rules().isEmpty()) {
            screen.drawCenteredText(I18n.func_135052_a("shoreerosion.gui.rules.empty"),
                    editorX + editorWidth / 2, listY + listHeight / 2 - 4, screen.mutedColor());
            return;
        }
        RuleDefinition rule = edit.rules().get(selectedRule);
        int innerX = editorContentX();
        int innerWidth = editorContentWidth();
        // The header sits at logical y 5, so it scrolls away with the rest of the editor.
        int headerY = screen.contentY(5, scroll());
        if (screen.isTextVisible(headerY)) {
            screen.drawText(I18n.func_135052_a("shoreerosion.gui.rules.editor"),
                    innerX, headerY, screen.sectionColor());
            screen.drawRightAlignedString(I18n.func_135052_a("shoreerosion.gui.rules.id",
                    rule.getId()), innerX + innerWidth, headerY, screen.mutedColor());
        }

        ForgeRowLayout row = rowLayout();
        drawRowLabel("shoreerosion.gui.rules.liquid", row, 24);
        drawRowLabel("shoreerosion.gui.rules.source", row, 44);
        drawRowLabel("shoreerosion.gui.rules.target", row, 64);
        drawRowLabel("shoreerosion.gui.rules.delay", row, 84);
        drawRowLabel("shoreerosion.gui.rules.random_delay", row, 104);
        drawRowLabel("shoreerosion.gui.rules.weight", row, 124);
        int conditionsTop = screen.contentY(148, scroll());
        // The separator is drawn only while it lies at least 2 px inside the content band.
        if (conditionsTop >= listY + 2 && conditionsTop < screen.layout().getContentBottom() - 2) {
            screen.drawRectangle(innerX, conditionsTop, innerX + innerWidth, conditionsTop + 1,
                    0x80505050);
        }
        drawLabel("shoreerosion.gui.rules.conditions", innerX, 157, innerWidth, screen.sectionColor());
        drawRowLabel("shoreerosion.gui.rules.pattern_mode.label", row, 172);
        int conditionsMiddle = innerX + innerWidth / 2;
        // A vertical divider between the horizontal cross and the vertical column spans logical y
        // 202..316 and is clipped to the content band.
        int dividerTop = Math.max(listY + 2, screen.contentY(202, scroll()));
        int dividerBottom = Math.min(screen.layout().getContentBottom() - 2,
                screen.contentY(316, scroll()));
        if (dividerBottom > dividerTop) {
            screen.drawRectangle(conditionsMiddle, dividerTop, conditionsMiddle + 1, dividerBottom,
                    0x60404040);
        }
        int crossLabelY = screen.contentY(204, scroll());
        if (screen.isTextVisible(crossLabelY)) {
            // The +9 undoes the -9 in spatialHorizontalCenterX, so the label centres on the
            // quarter point of the editor, and likewise the three-quarter point below.
            screen.drawCenteredText(I18n.func_135052_a("shoreerosion.gui.rules.horizontal"),
                    spatialHorizontalCenterX() + 9, crossLabelY, screen.sectionColor());
            screen.drawCenteredText(I18n.func_135052_a("shoreerosion.gui.rules.vertical"),
                    spatialVerticalCenterX() + 9, crossLabelY, screen.sectionColor());
        }
        // Drawn last, below the spatial grid, at the logical offsets set by the CODE_* constants.
        drawConditionCode(innerX, innerWidth);
    }

    @Override
    void capture() {
        // There are no fields to read when no rule exists.
        if (edit.rules().isEmpty()) return;
        RuleDefinition rule = edit.rules().get(selectedRule);
        // The current rule value is passed as the fallback for each field.
        long delay = screen.parseLong(delayField, rule.getDelaySeconds());
        long randomDelay = screen.parseLong(randomDelayField, rule.getRandomDelaySeconds());
        // Narrowed to int. The weight field was created with range 1..64.
        int weight = (int) screen.parseLong(weightField, rule.getWeight());
        // The rule is written and state refreshed only on a real change, so rebuilding without
        // editing leaves the rules state untouched.
        if (delay != rule.getDelaySeconds() || randomDelay != rule.getRandomDelaySeconds()
                || weight != rule.getWeight()) {
            rule.setDelaySeconds(delay);
            rule.setRandomDelaySeconds(randomDelay);
            rule.setWeight(weight);
            edit.refreshRulesState();
        }
    }

    @Override
    boolean handleButton(GuiButton button) {
        int id = button.field_146127_k;
        int perPage = rulesPerPage();
        // Only the first perPage ids are list slots. An index past the end, which a short last
        // page allows, is ignored.
        if (id >= 1000 && id < 1000 + perPage) {
            int index = rulePage * perPage + id - 1000;
            if (index < edit.rules().size()) {
                selectedRule = index;
                screen.requestRebuild();
            }
        } else if (id == 1100 && edit.rules().size() < 256) {
            selectedRule = RuleListOperations.addRule(edit.rules());
            edit.refreshRulesState();
            // Jumps to the page holding the new rule. For example, with 5 per page, index 12 is on
            // page 2.
            rulePage = selectedRule / perPage;
            screen.requestRebuild();
        } else if (id == 1101 && !edit.rules().isEmpty()) {
            // removeSelected may return -1 once the list is empty, which maps to page 0.
            selectedRule = RuleListOperations.removeSelected(edit.rules(), selectedRule);
            edit.refreshRulesState();
            rulePage = selectedRule < 0 ? 0 : selectedRule / perPage;
            screen.requestRebuild();
        } else if (id == 1102 && !edit.rules().isEmpty() && edit.rules().size() < 256) {
            selectedRule = RuleListOperations.copySelected(edit.rules(), selectedRule);
            edit.refreshRulesState();
            rulePage = selectedRule / perPage;
            screen.requestRebuild();
        } else if (id == 1103) {
            rulePage = Math.max(0, rulePage - 1);
            screen.requestRebuild();
        } else if (id == 1104) {
            rulePage = Math.min(maximumRulePage(), rulePage + 1);
            screen.requestRebuild();
        } else if (id == 1200 && !edit.rules().isEmpty()) {
            // The picker callback runs later and reads selectedRule then, so it edits whichever
            // rule is selected when a block is chosen.
            screen.minecraft().func_147108_a(new GuiBlockPicker(screen, registryName -> {
                edit.rules().get(selectedRule).setSourceBlock(registryName);
                edit.refreshRulesState();
            }, false));
        } else if (id == 1201 && !edit.rules().isEmpty()) {
            screen.minecraft().func_147108_a(new GuiBlockPicker(screen, registryName -> {
                edit.rules().get(selectedRule).setTargetBlock(registryName);
                edit.refreshRulesState();
            }, false));
        } else if (id == 1203 && !edit.rules().isEmpty()) {
            screen.minecraft().func_147108_a(GuiBlockPicker.liquids(screen, fluidName -> {
                edit.rules().get(selectedRule).setLiquid(fluidName);
                edit.refreshRulesState();
            }));
        } else if (id == 1202 && !edit.rules().isEmpty()) {
            RuleDefinition rule = edit.rules().get(selectedRule);
            // Cycles to the next mode and rebuilds so the button label changes.
            rule.setPatternMode(rule.getPatternMode().next());
            edit.refreshRulesState();
            screen.requestRebuild();
        } else if (id >= 1300 && id < 1300 + SpatialOffset.values().length && !edit.rules().isEmpty()) {
            SpatialOffset offset = SpatialOffset.values()[id - 1300];
            screen.minecraft().func_147108_a(new GuiBlockPicker(screen, registryName -> {
                RuleDefinition editedRule = edit.rules().get(selectedRule);
                // The picker's special entries become condition types. Any other string is stored
                // as a block registry name.
                if (GuiBlockPicker.AIR.equals(registryName)) {
                    editedRule.setSpatialCondition(offset, SpatialConditionType.AIR);
                } else if (GuiBlockPicker.ANY_LIQUID.equals(registryName)) {
                    editedRule.setSpatialCondition(offset, SpatialConditionType.ANY_LIQUID);
                } else if (GuiBlockPicker.ANY_FULL_BLOCK.equals(registryName)) {
                    editedRule.setSpatialCondition(offset, SpatialConditionType.ANY_FULL_BLOCK);
                } else {
                    editedRule.setSpatialCondition(offset, registryName);
                }
                edit.refreshRulesState();
            }, true));
        } else {
            // Unhandled ids fall through so the caller can process them.
            return false;
        }
        return true;
    }

    @Override
    boolean handleMouseClick(int mouseX, int mouseY, int mouseButton) {
        // Only right clicks act here, and only when the GUI is editable and a rule exists.
        if (!screen.isGuiEditable() || mouseButton != 1 || edit.rules().isEmpty()) return false;
        // Clicks outside the content band are ignored, so cell buttons clipped above or below it
        // cannot be toggled.
        if (mouseY < VanillaConfigGuiLayout.CONTENT_TOP || mouseY >= screen.layout().getContentBottom()) return false;
        for (GuiButton button : screen.buttons()) {
            // Buttons are hit-tested by hand against their bounds, limited to spatial ids with
            // field_146125_m true.
            if (button.field_146127_k >= 1300
                    && button.field_146127_k < 1300 + SpatialOffset.values().length
                    && button.field_146125_m
                    && mouseX >= button.field_146128_h
                    && mouseX < button.field_146128_h + button.field_146120_f
                    && mouseY >= button.field_146129_i
                    && mouseY < button.field_146129_i + button.field_146121_g) {
                SpatialOffset offset = SpatialOffset.values()[button.field_146127_k - 1300];
                RuleDefinition rule = edit.rules().get(selectedRule);
                // Only cells that already hold a condition toggle. A right click on an empty cell
                // is still consumed by returning true.
                if (rule.getSpatialConditionDefinition(offset) != null) {
                    // Numeric edits are saved first because the requested rebuild recreates the
                    // text fields.
                    capture();
                    rule.toggleSpatialMatchMode(offset);
                    edit.refreshRulesState();
                    button.func_146113_a(screen.minecraft().func_147118_V());
                    screen.requestRebuild();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    boolean isViewNavigationButton(int id) {
        // The list-slot range and the page arrows count as navigation, while add, remove and copy
        // do not.
        return (id >= 1000 && id < 1100) || id == 1103 || id == 1104;
    }

    @Override
    boolean acceptsMouseWheel(int mouseX, int mouseY) {
        // The wheel scrolls only over the editor column, from editorX to the right edge of the
        // content.
        return mouseX >= editorX() && mouseX < screen.layout().getContentRight()
                && mouseY >= VanillaConfigGuiLayout.CONTENT_TOP && mouseY < screen.layout().getContentBottom();
    }

    @Override
    boolean isScrollable() {
        // With no rules nothing scrolls, matching the resetScroll() call in initialize().
        return !edit.rules().isEmpty();
    }

    @Override
    int contentHeight() {
        return contentHeight;
    }

    @Override
    int scrollBarX() {
        return screen.layout().getContentRight() - screen.scrollbarWidth();
    }


    @Override
    boolean hasChanges() {
        return edit.rulesChanged();
    }

    @Override
    boolean isDefault() {
        return edit.rulesDefault();
    }

    @Override
    void restore(ErosionSettings settings, List<RuleDefinition> rules) {
        // The settings argument is not used. The rules are replaced and the current selection is
        // kept, clamped to the new size.
        replaceRules(rules, true);
        resetScroll();
    }

    void configurationReplaced(boolean preserveSelection) {
        int previousSelection = this.selectedRule;
        // With preserveSelection, a previous index 7 and 5 new rules, this gives index 4. Without
        // it, the first rule is selected.
        this.selectedRule = edit.rules().isEmpty() ? -1
                : preserveSelection ? screen.clamp(previousSelection, 0, edit.rules().size() - 1) : 0;
        this.rulePage = selectedRule < 0 ? 0 : selectedRule / rulesPerPage();
        resetScroll();
    }

    @Override
    int tooltipX() {
        return editorContentX();
    }

    private void replaceRules(List<RuleDefinition> source, boolean preserveSelection) {
        edit.replaceRules(source);
        configurationReplaced(preserveSelection);
    }

    private void rebuildConditionCode(RuleDefinition rule) {
        // Wrap width leaves 12 px for the box padding, with a floor of 20.
        int textWidth = Math.max(20, editorContentWidth() - 12);
        List<String> lines = new ArrayList<>();
        // The limit -1 keeps trailing empty strings, and the pattern accepts both LF and CRLF, so
        // blank JSON lines stay as rows.
        for (String sourceLine : rule.getConditionsJson().split("\\r?\\n", -1)) {
            List<String> wrapped = screen.fontRenderer().func_78271_c(sourceLine, textWidth);
            // An empty source line may wrap to no pieces, and a blank entry keeps its row in the
            // output.
            if (wrapped.isEmpty()) {
                lines.add("");
            } else {
                lines.addAll(wrapped);
            }
        }
        this.conditionCodeLines = Collections.unmodifiableList(lines);
        // Height covers the box top, 16 px of padding and each line. For example, 5 lines give 347
        // + 16 + 50 = 413.
        this.contentHeight = Math.max(BASE_CONTENT_HEIGHT,
                CODE_BOX_Y + 16 + conditionCodeLines.size() * CODE_LINE_HEIGHT);
    }

    private void drawConditionCode(int innerX, int innerWidth) {
        int separatorY = screen.contentY(CODE_SEPARATOR_Y, scroll());
        // The separator is drawn only inside the visible band.
        if (separatorY >= 57 && separatorY < screen.layout().getContentBottom() - 2) {
            screen.drawRectangle(innerX, separatorY, innerX + innerWidth, separatorY + 1,
                    0x80505050);
        }
        drawLabel("shoreerosion.gui.rules.config_code", innerX, CODE_HEADER_Y, innerWidth,
                screen.sectionColor());
        int boxTop = screen.contentY(CODE_BOX_Y, scroll());
        // The box is 4 px of padding above and below the lines. For example, 3 lines give a height
        // of 8 + 30 = 38.
        int boxBottom = boxTop + 8 + conditionCodeLines.size() * CODE_LINE_HEIGHT;
        // The background and side borders are clipped to the content band, so a partly scrolled
        // box is still drawn.
        int visibleTop = Math.max(boxTop, VanillaConfigGuiLayout.CONTENT_TOP);
        int visibleBottom = Math.min(boxBottom, screen.layout().getContentBottom());
        if (visibleBottom > visibleTop) {
            screen.drawRectangle(innerX, visibleTop, innerX + innerWidth, visibleBottom,
                    0xA0000000);
            screen.drawRectangle(innerX, visibleTop, innerX + 1, visibleBottom, 0xFF707070);
            screen.drawRectangle(innerX + innerWidth - 1, visibleTop,
                    innerX + innerWidth, visibleBottom, 0xFF707070);
            // The top and bottom borders are drawn only when their own edge is inside the band, so
            // a clipped box shows no false edge.
            if (boxTop >= VanillaConfigGuiLayout.CONTENT_TOP && boxTop < screen.layout().getContentBottom()) {
                screen.drawRectangle(innerX, boxTop, innerX + innerWidth, boxTop + 1,
                        0xFF707070);
            }
            if (boxBottom > VanillaConfigGuiLayout.CONTENT_TOP
                    && boxBottom <= screen.layout().getContentBottom()) {
                screen.drawRectangle(innerX, boxBottom - 1, innerX + innerWidth, boxBottom,
                        0xFF707070);
            }
        }
        for (int index = 0; index < conditionCodeLines.size(); index++) {
            // The first line sits 4 px below the box top, matching the padding in boxBottom.
            int y = boxTop + 4 + index * CODE_LINE_HEIGHT;
            if (screen.isTextVisible(y)) {
                screen.drawTrimmed(conditionCodeLines.get(index), innerX + 5, y,
                        innerWidth - 10, 0x00D0_D0D0);
            }
        }
    }

    private void drawLabel(String key, int x, int logicalY, int width, int color) {
        int y = screen.contentY(logicalY, scroll());
        if (screen.isTextVisible(y)) {
            screen.drawTrimmed(I18n.func_135052_a(key), x, y, width, color);
        }
    }

    private void drawRowLabel(String key, ForgeRowLayout row, int logicalY) {
        // Adds half the gap between the slot height and the font height to centre the text in its
        // row.
        int y = screen.contentY(logicalY + (screen.forgeSlotHeight()
                - screen.fontRenderer().field_78288_b) / 2, scroll());
        if (screen.isTextVisible(y)) {
            screen.drawTrimmed(I18n.func_135052_a(key), row.labelX, y,
                    Math.max(1, row.controlX - row.labelX - 8),
                    screen.mutedColor());
        }
    }

    private ForgeRowLayout rowLayout() {
        int maximumLabelWidth = 0;
        // The widest of these labels sets where every control begins, so all rows share one
        // column.
        String[] labels = {
                I18n.func_135052_a("shoreerosion.gui.rules.liquid"),
                I18n.func_135052_a("shoreerosion.gui.rules.source"),
                I18n.func_135052_a("shoreerosion.gui.rules.target"),
                I18n.func_135052_a("shoreerosion.gui.rules.delay"),
                I18n.func_135052_a("shoreerosion.gui.rules.random_delay"),
                I18n.func_135052_a("shoreerosion.gui.rules.weight"),
                I18n.func_135052_a("shoreerosion.gui.rules.pattern_mode.label")
        };
        for (String label : labels) {
            maximumLabelWidth = Math.max(maximumLabelWidth,
                    screen.fontRenderer().func_78256_a(label));
        }
        int labelX = editorContentX();
        int contentRight = labelX + editorContentWidth();
        // The label column is capped at half the content width minus 8. For example, content 300
        // and widest label 180 give 142, so controlX = labelX + 150.
        int labelWidth = Math.min(maximumLabelWidth, Math.max(1, editorContentWidth() / 2 - 8));
        int controlX = labelX + labelWidth + 8;
        // Controls get at least 24 px even if that overruns contentRight.
        return new ForgeRowLayout(labelX, controlX, Math.max(24, contentRight - controlX),
                contentRight, scrollBarX());
    }

    private List<String> displayNames() {
        List<String> result = new ArrayList<>(edit.rules().size());
        Map<String, Integer> counts = new HashMap<>();
        // A running count per name keeps labels distinct. For example, a third rule shown as "A →
        // B" becomes "A → B #3".
        for (RuleDefinition rule : edit.rules()) {
            String base = BlockNames.localized(rule.getSourceBlock()) + " \u2192 "
                    + BlockNames.localized(rule.getTargetBlock());
            Integer oldCount = counts.get(base);
            int count = oldCount == null ? 1 : oldCount + 1;
            counts.put(base, count);
            result.add(count == 1 ? base : base + " #" + count);
        }
        return result;
    }

    /**
     * Linear search that calls equals on each definition's id and returns the first match, or null
     * when none match.
     */
    private static RuleDefinition findRuleById(List<RuleDefinition> definitions, String id) {
        for (RuleDefinition definition : definitions) {
            if (definition.getId().equals(id)) {
                return definition;
            }
        }
        return null;
    }

    private int listX() { return screen.layout().getContentLeft(); }

    private int listWidth() {
        // 30% of the content width, clamped to 116..145. For example, width 400 gives 120.
        return screen.clamp(screen.layout().getContentWidth() * 30 / 100, 116, 145);
    }

    private int editorX() { return listX() + listWidth() + screen.panelGap(); }

    private int editorWidth() { return screen.layout().getContentRight() - editorX(); }

    /**
     * The editor content is at most 360 px wide, leaving 24 px of margin, and never below 1.
     */
    private int editorContentWidth() { return Math.min(360, Math.max(1, editorWidth() - 24)); }

    private int editorContentX() {
        // Centres the content inside the editor column.
        return editorX() + (editorWidth() - editorContentWidth()) / 2;
    }

    private int rulesPerPage() {
        // Rows that fit below the 47 px reserved for the header and actions, clamped to 4..9. For
        // example, height 200 and slot 22 give 153 / 22 = 6.
        return screen.clamp((screen.layout().getContentHeight() - 47) / screen.forgeSlotHeight(), 4, 9);
    }

    private int maximumRulePage() {
        // Integer division pages the list. For example, 13 rules at 6 per page give 12 / 6 = 2, so
        // pages 0..2. An empty list gives (-1) / n = 0.
        return Math.max(0, (edit.rules().size() - 1) / rulesPerPage());
    }

    private int spatialHorizontalCenterX() {
        // Quarter point of the content minus 9. The vertical column uses the three-quarter point.
        return editorContentX() + editorContentWidth() / 4 - 9;
    }

    private int spatialVerticalCenterX() {
        return editorContentX() + editorContentWidth() * 3 / 4 - 9;
    }

    private int spatialCenterY() {
        // The centre row sits at logical y 262, and all cells are laid out around it.
        return screen.contentY(262, scroll());
    }

    // Horizontal offsets form a cross on the left, vertical offsets a column on the right.
    private int[] spatialButtonPosition(SpatialOffset offset) {
        int horizontalCenter = spatialHorizontalCenterX();
        int verticalCenter = spatialVerticalCenterX();
        int centerY = spatialCenterY();
        int step = GuiShoreErosion.SPATIAL_CELL_STEP;
        // Returns {x, y}. With step s, NORTH_2 is 2s above the horizontal centre and DOWN_1 is s
        // below the vertical centre. Any other offset sits on the horizontal centre.
        switch (offset) {
            case NORTH_2: return new int[]{horizontalCenter, centerY - step * 2};
            case NORTH_1: return new int[]{horizontalCenter, centerY - step};
            case WEST_2: return new int[]{horizontalCenter - step * 2, centerY};
            case WEST_1: return new int[]{horizontalCenter - step, centerY};
            case EAST_1: return new int[]{horizontalCenter + step, centerY};
            case EAST_2: return new int[]{horizontalCenter + step * 2, centerY};
            case SOUTH_1: return new int[]{horizontalCenter, centerY + step};
            case SOUTH_2: return new int[]{horizontalCenter, centerY + step * 2};
            case UP_2: return new int[]{verticalCenter, centerY - step * 2};
            case UP_1: return new int[]{verticalCenter, centerY - step};
            case DOWN_1: return new int[]{verticalCenter, centerY + step};
            case DOWN_2: return new int[]{verticalCenter, centerY + step * 2};
            default: return new int[]{horizontalCenter, centerY};
        }
    }

}
