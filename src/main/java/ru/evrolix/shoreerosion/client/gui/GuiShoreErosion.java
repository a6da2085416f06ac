/*
 * Builds and runs the Shore Erosion settings screen: a tabbed editor whose panels draw their rows
 * and register buttons, text fields and tooltips back through this screen's package-level helpers,
 * while one ConfigEditSession holds the baseline, default and edited values. Widgets are never
 * patched in place; any change sets rebuildRequested, and the next func_73876_c call clears and
 * recreates every widget through func_73866_w_, after the active panel has captured its state. In
 * a server session the screen watches ClientConfigState generation counters to pick up a newly
 * received document or an apply result, and it closes only after a SUCCESS result; locally it
 * saves straight to disk. Editability and the loading and applying flags from ClientConfigState
 * decide which controls are enabled, and they are re-checked on every draw.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.client.config.GuiButtonExt;
import net.minecraftforge.fml.client.config.GuiCheckBox;
import net.minecraftforge.fml.client.config.GuiUnicodeGlyphButton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;
import ru.evrolix.shoreerosion.config.ConfigApplyStatus;
import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.config.RuleDefinition;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigStore;

/**
 * Owns the widget lists and shared layout constants; panels reach them only through the
 * package-level accessors and add methods below, which keep scrolled widgets clipped to the band
 * between CONTENT_TOP and the layout's content bottom.
 */
public final class GuiShoreErosion extends GuiScreen {
    private static final Logger LOGGER = LogManager.getLogger("shoreerosion");
    private static final int PANEL_GAP = 6;
    private static final int PANEL_PADDING = 4;
    private static final int FORGE_SLOT_HEIGHT = 20;
    private static final int FORGE_CONTROL_HEIGHT = 18;
    private static final int FIELD_HEIGHT = 16;
    static final int SPATIAL_CELL_STEP = 18;
    private static final int SECTION_COLOR = 0xFFFFA0;
    private static final int TEXT_COLOR = 0xFFFFFF;
    private static final int MUTED_COLOR = 0xA0A0A0;
    private static final int SCROLLBAR_WIDTH = 6;

    /**
     * Screen shown again when this one closes: on escape, on Done with no changes, after a
     * successful local save, or after a SUCCESS apply result.
     */
    private final GuiScreen parent;
    /**
     * Every text field registered during the current build; cleared on each rebuild, updated in
     * func_73876_c, drawn each frame, and offered key and click events in list order.
     */
    private final List<GuiTextField> textFields = new ArrayList<>();
    private final GuiTooltipController tooltips = new GuiTooltipController();
    private final GuiScrollController scrolling = new GuiScrollController();
    /**
     * A single edit session shared by all panels and the field factory, so switching tabs keeps
     * unsaved edits.
     */
    private final ConfigEditSession edit;
    private final GuiSettingFieldFactory fields;

    /**
     * Looked up by ConfigTabKind ordinal, so the array order must follow the enum's declaration
     * order.
     */
    private final ConfigTabPanel[] panels;
    private final RulesTabPanel rulesPanel;
    /**
     * Fixed at construction; decides whether Done sends the document to the server or saves it
     * locally.
     */
    private final boolean serverSession;

    private ConfigTabKind selectedTab = ConfigTabKind.RULES;
    private VanillaConfigGuiLayout layout;
    private GuiButton undoAllButton;
    private GuiButton resetAllButton;
    private GuiButton doneButton;
    private GuiCheckBox applyGloballyCheckbox;
    /**
     * Copied from the checkbox by captureCurrentTab and passed in when the checkbox is recreated,
     * so the choice survives rebuilds.
     */
    private boolean applyGlobally;

    /**
     * Rebuilds are deferred to the next func_73876_c call rather than run inside input or draw
     * handlers, and several requests made before then collapse into one rebuild.
     */
    private boolean rebuildRequested;
    /**
     * Last ClientConfigState counters this screen has handled; a mismatch seen in func_73876_c
     * means a new document or apply result has arrived.
     */
    private int observedDocumentGeneration;
    private int observedApplyResultGeneration;
    /**
     * Localization key of the last non-success apply result; it replaces the mode line, drawn in
     * red, until a new document arrives or another apply starts.
     */
    private String statusKey;

    public GuiShoreErosion(GuiScreen parent) {
        this.parent = parent;
        ShoreErosionConfigStore ruleStore = new ShoreErosionConfigStore(ClientConfigState.getConfigDirectory());
        // True only when both values read from the Minecraft instance are non-null.
        this.serverSession = Minecraft.func_71410_x().field_71441_e != null
                && Minecraft.func_71410_x().func_147114_u() != null;
        // Outside a server session any leftover server configuration is dropped and the local file
        // reloaded before the document is read.
        if (!this.serverSession) {
            ClientConfigState.clearServerConfiguration();
            ClientConfigState.loadLocalConfiguration();
        }
        ShoreErosionConfigDocument loaded = ClientConfigState.getDocument();
        List<RuleDefinition> defaults;
        // Default rules feed the reset actions; if they cannot be read, the screen still opens
        // with an empty default rule list and the error is logged.
        try {
            defaults = ruleStore.loadDefaults().getRules();
        } catch (IOException | RuntimeException exception) {
            defaults = new ArrayList<>();
            LOGGER.error("Could not read Shore Erosion rules for the config GUI", exception);
        }
        // With no document at all, editing starts from ErosionSettings defaults and an empty rule
        // list.
        if (loaded == null) {
            loaded = new ShoreErosionConfigDocument(ErosionSettings.defaults(), new ArrayList<>());
        }
        this.edit = new ConfigEditSession(loaded, defaults);
        this.fields = new GuiSettingFieldFactory(this, edit);
        this.rulesPanel = new RulesTabPanel(this, edit);
        this.panels = new ConfigTabPanel[] {
                rulesPanel,
                new PerformanceTabPanel(this, edit),
                new DebugTabPanel(this, edit)
        };
        // The counters are read before the server request goes out, so the reply moves them past
        // these values and is handled in func_73876_c instead of being missed.
        this.observedDocumentGeneration = ClientConfigState.getDocumentGeneration();
        this.observedApplyResultGeneration = ClientConfigState.getApplyResultGeneration();
        if (serverSession) {
            ClientConfigState.requestServerConfiguration();
        }
    }

    /**
     * Rebuilds every widget from scratch: clears buttons, text fields and tooltips, lays out tab
     * buttons with ids from 10 upward (10 to 12 for three kinds), adds the footer, then lets the
     * active panel add its rows unless the server document is still loading. Control states are
     * refreshed last so new widgets start with the right enabled flags.
     */
    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // Cleared before the panel builds, so a request made while the panel initializes triggers
        // one further rebuild.
        rebuildRequested = false;
        field_146292_n.clear();
        textFields.clear();
        tooltips.clear();
        doneButton = null;
        layout = new VanillaConfigGuiLayout(field_146294_l, field_146295_m);
        int tabCount = ConfigTabKind.values().length;
        int tabWidth = layout.tabWidth(tabCount);
        for (int index = 0; index < tabCount; index++) {
            ConfigTabKind tab = ConfigTabKind.values()[index];
            addTabButton(10 + index, index, tabCount, tabWidth, tab);
        }

        initializeFooter();
        // While the server document is loading no panel widgets exist; the draw method shows a
        // loading message instead.
        if (!ClientConfigState.isLoading()) {
            activePanel().initialize();
        }
        updateControlButtonStates();
    }

    private void initializeFooter() {
        // Glyph widths are doubled to match the 2.0F passed to each glyph button below.
        int undoGlyphWidth = field_146289_q.func_78256_a("\u21b6") * 2;
        int resetGlyphWidth = field_146289_q.func_78256_a("\u2604") * 2;
        // Done is at least 100 wide: a label 30 wide gives max(50, 100) = 100.
        int doneWidth = Math.max(field_146289_q.func_78256_a(I18n.func_135052_a("gui.done")) + 20, 100);
        int undoWidth = field_146289_q.func_78256_a(" " + I18n.func_135052_a("fml.configgui.tooltip.undoChanges")) + undoGlyphWidth + 20;
        int resetWidth = field_146289_q.func_78256_a(" " + I18n.func_135052_a("fml.configgui.tooltip.resetToDefault")) + resetGlyphWidth + 20;
        int checkWidth = field_146289_q.func_78256_a(I18n.func_135052_a("fml.configgui.applyGlobally")) + 13;
        // Four controls with three 5-pixel gaps; footerX centres the row, so a total of 400 on an
        // extent of 480 gives 240 - 200 = 40.
        int totalWidth = doneWidth + 5 + undoWidth + 5 + resetWidth + 5 + checkWidth;
        int footerX = field_146294_l / 2 - totalWidth / 2;

        // Footer ids are 2000 Done, 2001 reset, 2002 undo and 2003 checkbox; func_146284_a and
        // updateControlButtonStates dispatch on these numbers.
        doneButton = addRawButton(new GuiButtonExt(2000, footerX, field_146295_m - 29,
                doneWidth, VanillaConfigGuiLayout.BUTTON_HEIGHT, I18n.func_135052_a("gui.done")));
        undoAllButton = addRawButton(new GuiUnicodeGlyphButton(2002,
                footerX + doneWidth + 5, field_146295_m - 29, undoWidth, VanillaConfigGuiLayout.BUTTON_HEIGHT,
                " " + I18n.func_135052_a("fml.configgui.tooltip.undoChanges"), "\u21b6", 2.0F));
        resetAllButton = addRawButton(new GuiUnicodeGlyphButton(2001,
                footerX + doneWidth + 5 + undoWidth + 5, field_146295_m - 29,
                resetWidth, VanillaConfigGuiLayout.BUTTON_HEIGHT,
                " " + I18n.func_135052_a("fml.configgui.tooltip.resetToDefault"), "\u2604", 2.0F));
        // The checkbox sits 5 lower than the buttons and is created with the remembered
        // applyGlobally value.
        applyGloballyCheckbox = addRawButton(new GuiCheckBox(2003,
                footerX + doneWidth + 5 + undoWidth + 5 + resetWidth + 5, field_146295_m - 24,
                I18n.func_135052_a("fml.configgui.applyGlobally"), applyGlobally));

        addTooltip(undoAllButton.field_146127_k, "fml.configgui.tooltip.undoAll");
        addTooltip(resetAllButton.field_146127_k, "fml.configgui.tooltip.resetAll");
        addTooltip(applyGloballyCheckbox.field_146127_k, "fml.configgui.tooltip.applyGlobally");
    }

    /**
     * Turns keyboard repeat events back off, undoing the enable made in func_73866_w_.
     */
    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
    }

    /**
     * Polls ClientConfigState for work arriving from the server, runs any pending rebuild, and
     * otherwise updates the text fields; a close or rebuild returns early so fields about to be
     * discarded are not touched.
     */
    @Override
    public void func_73876_c() {
        if (serverSession && observedDocumentGeneration != ClientConfigState.getDocumentGeneration()) {
            observedDocumentGeneration = ClientConfigState.getDocumentGeneration();
            ShoreErosionConfigDocument received = ClientConfigState.getDocument();
            if (received != null) {
                // A received document becomes the new baseline, all scrolls reset and any old
                // error clears before the rebuild.
                edit.loadBaseline(received);
                rulesPanel.configurationReplaced(false);
                resetAllScrolls();
                statusKey = null;
                requestRebuild();
            }
        }
        if (serverSession && observedApplyResultGeneration != ClientConfigState.getApplyResultGeneration()) {
            observedApplyResultGeneration = ClientConfigState.getApplyResultGeneration();
            ConfigApplyStatus result = ClientConfigState.getLastApplyResult();
            // Only SUCCESS closes the screen; any other non-null result keeps it open and shows
            // its message.
            if (result == ConfigApplyStatus.SUCCESS) {
                field_146297_k.func_147108_a(parent);
                return;
            } else if (result != null) {
                statusKey = result.getLocalizationKey();
                requestRebuild();
            }
        }
        if (rebuildRequested) {
            rebuildRequested = false;
            // Running the rebuild here, after capture in the handlers, keeps edits that were
            // stored in the session and discards only the old widgets.
            func_73866_w_();
            return;
        }
        for (GuiTextField field : textFields) {
            field.func_146178_a();
        }
    }

    /**
     * Draws the background, title and status, then either a loading message or the active panel
     * clipped to the content band with its scrollbar; the superclass draw and the tooltips come
     * last so tooltips sit on top.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        ForgeScrollingBackground.draw(field_146297_k, field_146294_l, field_146295_m,
                VanillaConfigGuiLayout.CONTENT_TOP, layout.getContentBottom(), activePanel().scroll());
        func_73732_a(field_146289_q, I18n.func_135052_a("shoreerosion.name"), field_146294_l / 2,
                VanillaConfigGuiLayout.TITLE_Y, TEXT_COLOR);
        // The subtitle is trimmed to the extent minus 12, but never to less than 20.
        String subtitle = field_146289_q.func_78269_a(
                I18n.func_135052_a("shoreerosion.gui.file"), Math.max(20, field_146294_l - 12));
        func_73732_a(field_146289_q, subtitle, field_146294_l / 2, VanillaConfigGuiLayout.SUBTITLE_Y, MUTED_COLOR);

        drawServerStatus();

        if (ClientConfigState.isLoading()) {
            func_73732_a(field_146289_q,
                    I18n.func_135052_a("shoreerosion.gui.loading_server_config"), field_146294_l / 2,
                    VanillaConfigGuiLayout.CONTENT_TOP + layout.getContentHeight() / 2, TEXT_COLOR);
        } else {
            GuiViewportClip.begin(field_146297_k, VanillaConfigGuiLayout.CONTENT_TOP, layout.getContentBottom());
            // The clip is ended in finally so a failing panel draw cannot leave clipping on for
            // the rest of the frame.
            try {
                activePanel().draw();
                for (GuiTextField field : textFields) {
                    field.func_146194_f();
                }
            } finally {
                GuiViewportClip.end();
            }
            scrolling.draw(this, activePanel());
        }

        // Each frame captures the active tab and refreshes enabled flags, so Undo and Reset follow
        // typing without a rebuild.
        captureCurrentTab();
        updateControlButtonStates();

        super.func_73863_a(mouseX, mouseY, partialTicks);
        drawTooltip(mouseX, mouseY);
    }

    /**
     * Draws the role line at y 6 and, only when connected, a mode line at y 16.
     */
    private void drawServerStatus() {
        boolean connected = serverSession && ClientConfigState.isServerSession();
        drawTrimmed(roleText(connected && ClientConfigState.hasServerConfiguration()),
                5, 6, Math.max(20, field_146294_l - 10), MUTED_COLOR);
        if (!connected) {
            return;
        }
        // An apply error key takes precedence over the loading or applying message and is drawn in
        // red; with neither, no second line is drawn.
        String modeKey = statusKey == null ? currentModeKey() : statusKey;
        if (modeKey != null) {
            boolean error = statusKey != null;
            drawTrimmed(I18n.func_135052_a(modeKey), 5, 16, Math.max(20, field_146294_l - 10),
                    error ? 0xFFFF5555 : SECTION_COLOR);
        }
    }

    private String currentModeKey() {
        if (ClientConfigState.isLoading()) {
            return "shoreerosion.gui.loading_server_config";
        }
        if (ClientConfigState.isApplying()) {
            return "shoreerosion.gui.applying_server_config";
        }
        return null;
    }

    /**
     * An unknown role leaves an empty value inside the shoreerosion.gui.role text; a known role is
     * chosen by canEditServer.
     */
    private String roleText(boolean known) {
        String value = known
                ? I18n.func_135052_a(ClientConfigState.canEditServer()
                        ? "shoreerosion.gui.role.administrator"
                        : "shoreerosion.gui.role.user")
                : "";
        return I18n.func_135052_a("shoreerosion.gui.role", value);
    }

    /**
     * Handles presses in a fixed order: tabs, Done, the panel's own controls, an editability gate
     * that still lets view navigation through, footer actions, per-setting undo and reset, then
     * the panel. The current tab is captured first so text field edits reach the session before a
     * rebuild discards the fields.
     */
    @Override
    protected void func_146284_a(GuiButton button) {
        captureCurrentTab();
        // Tab ids map back by offset: id 11 selects the kind whose ordinal is 1.
        if (button.field_146127_k >= 10 && button.field_146127_k < 10 + ConfigTabKind.values().length) {
            selectedTab = ConfigTabKind.values()[button.field_146127_k - 10];
            requestRebuild();
            return;
        }
        if (button.field_146127_k == 2000) {
            // Done does nothing while the server document is loading or an apply is in flight.
            if (ClientConfigState.isLoading() || ClientConfigState.isApplying()) {
                return;
            }
            // A read-only server view closes without sending anything.
            if (serverSession && !isGuiEditable()) {
                field_146297_k.func_147108_a(parent);
            } else {
                applyChangesAndClose();
            }
            return;
        }
        if (activePanel().isLocalControlButton(button.field_146127_k) && activePanel().handleButton(button)) {
            return;
        }
        // Past this point a read-only view accepts only the panel's view navigation buttons.
        if (!isGuiEditable() && !activePanel().isViewNavigationButton(button.field_146127_k)) {
            return;
        }
        if (button.field_146127_k == 2002) {
            undoAllChanges();
            return;
        }
        if (button.field_146127_k == 2001) {
            resetToDefaults();
            return;
        }
        // The checkbox state is read in captureCurrentTab, so its click needs no action here.
        if (button.field_146127_k == 2003) {
            return;
        }
        // Per-setting undo restores that setting from the baseline; the reset lookup below
        // restores it from the defaults.
        ConfigSetting undoSetting = ConfigSetting.fromUndoButton(button.field_146127_k);
        if (undoSetting != null) {
            edit.restoreSetting(undoSetting, edit.baselineSettings());
            requestRebuild();
            return;
        }
        ConfigSetting resetSetting = ConfigSetting.fromResetButton(button.field_146127_k);
        if (resetSetting != null) {
            edit.restoreSetting(resetSetting, edit.defaultSettings());
            requestRebuild();
            return;
        }
        activePanel().handleButton(button);
    }

    /**
     * Escape always returns to the parent without applying edits; other keys go to the first text
     * field that accepts them, then to the superclass.
     */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(parent);
            return;
        }
        for (GuiTextField field : textFields) {
            if (field.func_146201_a(typedChar, keyCode)) {
                return;
            }
        }
        super.func_73869_a(typedChar, keyCode);
    }

    /**
     * The panel sees clicks first; a left click may then start a scrollbar drag, which consumes
     * the click and rebuilds with the new scroll.
     */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (activePanel().handleMouseClick(mouseX, mouseY, mouseButton)) {
            return;
        }
        if (mouseButton == 0) {
            captureCurrentTab();
            if (scrolling.beginDrag(activePanel(), layout, mouseX, mouseY)) {
                requestRebuild();
                return;
            }
        }
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // Text fields only receive clicks inside the content band, so a field scrolled under the
        // header or footer cannot take focus.
        if (mouseY >= VanillaConfigGuiLayout.CONTENT_TOP && mouseY < layout.getContentBottom()) {
            for (GuiTextField field : textFields) {
                field.func_146192_a(mouseX, mouseY, mouseButton);
            }
        }
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        // While a drag moves the scroll, widgets are rebuilt at their new positions instead of
        // passing the drag on.
        if (scrolling.drag(activePanel(), layout, mouseY, clickedMouseButton)) {
            requestRebuild();
            return;
        }
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        scrolling.release();
        super.func_146286_b(mouseX, mouseY, state);
    }

    /**
     * Handles only non-zero wheel movement, converting the event position into screen coordinates
     * before asking the scroll controller.
     */
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0) {
            return;
        }
        // The X axis scales directly and Y is flipped: with extents 480 by 270 over 1920 by 1080,
        // an event at (960, 0) gives (240, 269).
        int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        captureCurrentTab();
        if (scrolling.wheel(activePanel(), layout, mouseX, mouseY, wheel)) {
            requestRebuild();
        }
    }

    /**
     * Closes at once when nothing changed; otherwise builds the candidate document from the
     * session and either sends or saves it.
     */
    private void applyChangesAndClose() {
        if (!edit.hasAnyChanges()) {
            field_146297_k.func_147108_a(parent);
            return;
        }
        ShoreErosionConfigDocument candidate = edit.currentDocument();
        // A server apply keeps the screen open; func_73876_c closes it on SUCCESS or shows the
        // returned error.
        if (serverSession) {
            statusKey = null;
            ClientConfigState.applyServerConfiguration(candidate);
            requestRebuild();
            return;
        }
        // If the local save fails the screen stays open with the edits intact and the error is
        // logged.
        try {
            ClientConfigState.saveLocal(candidate);
            field_146297_k.func_147108_a(parent);
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Could not save Shore Erosion settings from the config GUI", exception);
            requestRebuild();
        }
    }

    /**
     * Skipped when not editable, so a read-only view never writes widget values into the session.
     */
    private void captureCurrentTab() {
        if (!isGuiEditable()) {
            return;
        }
        if (applyGloballyCheckbox != null) {
            applyGlobally = applyGloballyCheckbox.isChecked();
        }
        activePanel().capture();
    }

    /**
     * With applyGlobally set, every setting and rule returns to defaults and all tabs reset their
     * scroll; otherwise only the active panel does.
     */
    private void resetToDefaults() {
        if (applyGlobally) {
            edit.restoreAll(edit.defaultSettings(), edit.defaultRules());
            rulesPanel.configurationReplaced(false);
            resetAllScrolls();
        } else {
            activePanel().restore(edit.defaultSettings(), edit.defaultRules());
            activePanel().resetScroll();
        }
        requestRebuild();
    }

    /**
     * Same split as reset, but restoring the baseline loaded from disk or received from the
     * server.
     */
    private void undoAllChanges() {
        if (applyGlobally) {
            edit.restoreAll(edit.baselineSettings(), edit.baselineRules());
            rulesPanel.configurationReplaced(true);
            resetAllScrolls();
        } else {
            activePanel().restore(edit.baselineSettings(), edit.baselineRules());
            activePanel().resetScroll();
        }
        requestRebuild();
    }

    private void resetAllScrolls() {
        for (ConfigTabPanel panel : panels) {
            panel.resetScroll();
        }
    }

    private void updateControlButtonStates() {
        boolean editable = isGuiEditable();
        if (undoAllButton != null) {
            // The footer buttons follow the same split as their actions: with applyGlobally off,
            // Undo is enabled only if the active panel has changes.
            undoAllButton.field_146124_l = editable && (applyGlobally
                    ? edit.hasAnyChanges() : activePanel().hasChanges());
        }
        if (resetAllButton != null) {
            resetAllButton.field_146124_l = editable && (applyGlobally
                    ? !edit.isCompletelyDefault() : !activePanel().isDefault());
        }
        for (GuiButton button : field_146292_n) {
            ConfigSetting undoSetting = ConfigSetting.fromUndoButton(button.field_146127_k);
            ConfigSetting resetSetting = ConfigSetting.fromResetButton(button.field_146127_k);
            if (undoSetting != null) {
                // Per-setting undo is enabled only when that setting differs from the baseline,
                // and reset only when it differs from the default.
                button.field_146124_l = editable && edit.isSettingChanged(undoSetting);
            } else if (resetSetting != null) {
                button.field_146124_l = editable && !edit.isSettingDefault(resetSetting);
            } else if (!editable && button.field_146127_k != 2000
                    && (button.field_146127_k < 10 || button.field_146127_k >= 10 + ConfigTabKind.values().length)
                    && !activePanel().isLocalControlButton(button.field_146127_k)
                    && !activePanel().isViewNavigationButton(button.field_146127_k)) {
                // In a read-only view every other control is disabled except Done, the tabs and
                // the panel's local and view navigation buttons.
                button.field_146124_l = false;
            }
        }
        if (doneButton != null) {
            // Done stays enabled even when read-only, because it is the way out; it is disabled
            // only while loading or applying.
            doneButton.field_146124_l = !ClientConfigState.isLoading() && !ClientConfigState.isApplying();
        }
        activePanel().updateLocalControlStates(
                !ClientConfigState.isLoading() && !ClientConfigState.isApplying());
        if (applyGloballyCheckbox != null) {
            applyGloballyCheckbox.field_146124_l = editable;
        }
        for (GuiTextField field : textFields) {
            field.func_146184_c(editable);
        }
    }

    /**
     * Panel for the selected tab, by ordinal.
     */
    private ConfigTabPanel activePanel() {
        return panels[selectedTab.ordinal()];
    }

    /**
     * Local editing is always allowed; in a server session it follows
     * ClientConfigState.isEditable.
     */
    boolean isGuiEditable() {
        return !serverSession || ClientConfigState.isEditable();
    }

    boolean isServerSession() {
        return serverSession;
    }

    VanillaConfigGuiLayout layout() {
        return layout;
    }

    FontRenderer fontRenderer() {
        return field_146289_q;
    }

    Minecraft minecraft() {
        return field_146297_k;
    }

    List<GuiButton> buttons() {
        return field_146292_n;
    }

    int panelGap() {
        return PANEL_GAP;
    }

    int panelPadding() {
        return PANEL_PADDING;
    }

    int forgeSlotHeight() {
        return FORGE_SLOT_HEIGHT;
    }

    int forgeControlHeight() {
        return FORGE_CONTROL_HEIGHT;
    }

    int fieldHeight() {
        return FIELD_HEIGHT;
    }

    int scrollbarWidth() {
        return SCROLLBAR_WIDTH;
    }

    int sectionColor() {
        return SECTION_COLOR;
    }

    int textColor() {
        return TEXT_COLOR;
    }

    int mutedColor() {
        return MUTED_COLOR;
    }

    private void addTabButton(int id, int index, int count, int tabWidth, ConfigTabKind tab) {
        GuiButton button = addButton(id, layout.tabX(index, count), VanillaConfigGuiLayout.TAB_Y, tabWidth,
                VanillaConfigGuiLayout.TAB_HEIGHT, I18n.func_135052_a(tab.labelKey()));
        // The selected tab's button is disabled, so it marks the current tab and cannot be pressed
        // again.
        button.field_146124_l = selectedTab != tab;
    }

    /**
     * Adds a truncated button with no clipping; addScrollableButton below clips it to the content
     * band instead.
     */
    GuiButton addButton(int id, int x, int y, int buttonWidth, int buttonHeight, String label) {
        GuiButton button = new GuiTruncatedButton(id, x, y, buttonWidth, buttonHeight, label);
        field_146292_n.add(button);
        return button;
    }

    GuiButton addScrollableButton(int id, int x, int y, int buttonWidth, int buttonHeight, String label) {
        GuiButton button = new GuiTruncatedButton(id, x, y, buttonWidth, buttonHeight, label)
                .clipVertically(VanillaConfigGuiLayout.CONTENT_TOP, layout.getContentBottom());
        field_146292_n.add(button);
        return button;
    }

    <T extends GuiButton> T addRawButton(T button) {
        field_146292_n.add(button);
        return button;
    }

    /**
     * Converts a logical row position into screen space and returns null, adding nothing, when the
     * control would be entirely outside the content band; callers must handle null.
     */
    GuiButton addRulesButton(int id, int logicalY, int scroll, int x, int buttonWidth,
                             String label) {
        int y = contentY(logicalY, scroll);
        return isWidgetVisible(y, FORGE_CONTROL_HEIGHT)
                ? addScrollableButton(id, x, y, buttonWidth, FORGE_CONTROL_HEIGHT, label)
                : null;
    }

    /**
     * These add methods pass through to GuiSettingFieldFactory, which was built with this screen
     * and the shared edit session.
     */
    GuiTextField addRulesNumericField(int id, int logicalY, int scroll, int x, int fieldWidth,
                                      long value, long minimum, long maximum) {
        return fields.addRulesNumeric(id, logicalY, scroll, x, fieldWidth, value, minimum, maximum);
    }

    void addDebugField(int id, ConfigSetting setting, int logicalY, int scroll, boolean value,
                       ForgeRowLayout row, String labelKey, String tooltipKey) {
        fields.addDebug(id, setting, logicalY, scroll, value, row, labelKey, tooltipKey);
    }

    int addBooleanField(int id, int logicalY, int scroll, boolean value, ForgeRowLayout row,
                        String labelKey, String tooltipKey, String defaultDetail) {
        return fields.addBoolean(id, logicalY, scroll, value, row, labelKey, tooltipKey, defaultDetail);
    }

    GuiTextField addPerformanceField(int id, ConfigSetting setting, int logicalY, int scroll, int x,
                                     int fieldWidth, String labelKey, String tooltipKey, long value,
                                     long minimum, long maximum) {
        return fields.addPerformance(id, setting, logicalY, scroll, x, fieldWidth, labelKey,
                tooltipKey, value, minimum, maximum);
    }

    void addSettingButtons(ConfigSetting setting, int x, int y) {
        fields.addSettingButtons(setting, x, y);
    }

    void addActionButtons(int undoId, int resetId, int x, int y) {
        fields.addActionButtons(undoId, resetId, x, y);
    }

    GuiTextField addNumericField(int id, int x, int y, int fieldWidth, long value,
                                 long minimum, long maximum) {
        return fields.addNumeric(id, x, y, fieldWidth, value, minimum, maximum);
    }

    /**
     * Fields not registered here get no key, click, update or draw handling and are not switched
     * with editability.
     */
    void registerTextField(GuiTextField field) {
        textFields.add(field);
    }

    /**
     * Adds a hover region over the row's label area, from the panel's tooltip X up to 8 before the
     * control, cut to the content band: a row at CONTENT_TOP - 5 gets top CONTENT_TOP and height
     * 15.
     */
    void addForgeEntryTooltip(ForgeRowLayout row, int y, String titleKey,
                              String commentKey, String detail) {
        int x = activePanel().tooltipX();
        int tooltipWidth = row.controlX - x - 8;
        if (tooltipWidth > 0 && isWidgetVisible(y, FORGE_SLOT_HEIGHT)) {
            int top = Math.max(y, VanillaConfigGuiLayout.CONTENT_TOP);
            int bottom = Math.min(y + FORGE_SLOT_HEIGHT, layout.getContentBottom());
            tooltips.addRegion(x, top, tooltipWidth, bottom - top,
                    forgeTooltipLines(titleKey, new String[] {commentKey}, detail));
        }
    }

    void addForgeButtonTooltip(int buttonId, String titleKey, String... commentKeys) {
        addButtonTooltip(findButton(buttonId), forgeTooltipLines(titleKey, commentKeys, null));
    }

    /**
     * Builds a green title line, yellow comment lines and an optional aqua detail line.
     */
    private static List<String> forgeTooltipLines(String titleKey, String[] commentKeys,
                                                  String detail) {
        List<String> lines = new ArrayList<>();
        lines.add(TextFormatting.GREEN + I18n.func_135052_a(titleKey));
        for (String commentKey : commentKeys) {
            // Literal backslash-n sequences in the translated text become line breaks before
            // splitting, so one key can give several lines.
            for (String line : I18n.func_135052_a(commentKey).replace("\\n", "\n").split("\n")) {
                lines.add(TextFormatting.YELLOW + line);
            }
        }
        if (detail != null && !detail.isEmpty()) {
            lines.add(TextFormatting.AQUA + detail);
        }
        return lines;
    }

    /**
     * Both detail helpers format Forge's default-value tooltip keys with the values given.
     */
    String defaultDetail(Object value) {
        return I18n.func_135052_a("fml.configgui.tooltip.default", value);
    }

    String numericDefaultDetail(long minimum, long maximum, Object defaultValue) {
        return I18n.func_135052_a("fml.configgui.tooltip.defaultNumeric",
                minimum, maximum, defaultValue);
    }

    /**
     * Translates each key and splits it at newline characters into untinted lines, appended in key
     * order.
     */
    void addTooltip(int buttonId, String... localizationKeys) {
        List<String> lines = new ArrayList<>(localizationKeys.length);
        for (String key : localizationKeys) {
            lines.addAll(Arrays.asList(I18n.func_135052_a(key).split("\\n")));
        }
        addTooltipLines(buttonId, lines);
    }

    private void addTooltipLines(int buttonId, List<String> lines) {
        addButtonTooltip(findButton(buttonId), lines);
    }

    /**
     * For vertically clipped buttons the tooltip uses the clip bounds, so hovering the hidden part
     * of a partly scrolled button shows nothing.
     */
    private void addButtonTooltip(GuiButton button, List<String> lines) {
        if (button instanceof GuiTruncatedButton
                && ((GuiTruncatedButton) button).isVerticallyClipped()) {
            GuiTruncatedButton clipped = (GuiTruncatedButton) button;
            tooltips.addButton(button, clipped.clipTop(), clipped.clipBottom(), lines);
        } else if (button instanceof GuiBlockButton
                && ((GuiBlockButton) button).isVerticallyClipped()) {
            GuiBlockButton clipped = (GuiBlockButton) button;
            tooltips.addButton(button, clipped.clipTop(), clipped.clipBottom(), lines);
        } else {
            tooltips.addButton(button, lines);
        }
    }

    /**
     * Returns the first button with this id, or null when none was added in the current build.
     */
    GuiButton findButton(int id) {
        for (GuiButton button : field_146292_n) {
            if (button.field_146127_k == id) {
                return button;
            }
        }
        return null;
    }

    private void drawTooltip(int mouseX, int mouseY) {
        tooltips.draw(mouseX, mouseY, field_146294_l, field_146295_m, field_146289_q);
    }

    void drawText(String text, int x, int y, int color) {
        func_73731_b(field_146289_q, text, x, y, color);
    }

    void drawCenteredText(String text, int x, int y, int color) {
        func_73732_a(field_146289_q, text, x, y, color);
    }

    void drawRectangle(int left, int top, int right, int bottom, int color) {
        func_73734_a(left, top, right, bottom, color);
    }

    /**
     * Trims text to the given width and draws nothing when the width is zero or negative.
     */
    void drawTrimmed(String text, int x, int y, int maximumWidth, int color) {
        if (maximumWidth > 0) {
            func_73731_b(field_146289_q, field_146289_q.func_78269_a(text, maximumWidth),
                    x, y, color);
        }
    }

    /**
     * Subtracts the string width from right, so the text ends at that X.
     */
    void drawRightAlignedString(String text, int right, int y, int color) {
        func_73731_b(field_146289_q, text, right - field_146289_q.func_78256_a(text), y, color);
    }

    /**
     * Maps a logical row position to screen Y: with logicalY 100 and scroll 40 the row draws at
     * CONTENT_TOP + 60.
     */
    int contentY(int logicalY, int scroll) {
        return VanillaConfigGuiLayout.CONTENT_TOP + logicalY - scroll;
    }

    /**
     * True when any part of the widget overlaps the content band.
     */
    boolean isWidgetVisible(int y, int widgetHeight) {
        return GuiViewportClip.intersects(y, widgetHeight, VanillaConfigGuiLayout.CONTENT_TOP,
                layout.getContentBottom());
    }

    /**
     * Uses the font renderer's field_78288_b as the text height for the same overlap test.
     */
    boolean isTextVisible(int y) {
        return GuiViewportClip.intersects(y, field_146289_q.field_78288_b, VanillaConfigGuiLayout.CONTENT_TOP,
                layout.getContentBottom());
    }

    /**
     * Trims the label to end before the scrollbar, keeping at least 1 pixel of width.
     */
    void drawScrollableLabel(String text, int x, int logicalY, int scroll, int color) {
        int y = contentY(logicalY, scroll);
        if (isTextVisible(y)) {
            int maximumWidth = Math.max(1, activePanel().scrollBarX()
                    - SCROLLBAR_WIDTH - x);
            func_73731_b(field_146289_q, field_146289_q.func_78269_a(text, maximumWidth),
                    x, y, color);
        }
    }

    void drawSettingRowLabel(String key, int x, int logicalY, int scroll, int color,
                             ForgeRowLayout row) {
        int y = contentY(logicalY, scroll);
        if (isTextVisible(y)) {
            drawTrimmed(I18n.func_135052_a(key), x, y, row.controlX - x - 8, color);
        }
    }

    ForgeRowLayout performanceRowLayout() {
        return forgeRowLayoutKeys(ForgeConfigLabelKeys.PERFORMANCE);
    }

    /**
     * Sizes rows from the widest translated label in the set, so all rows of a panel put their
     * controls at the same X.
     */
    ForgeRowLayout forgeRowLayoutKeys(String[] labelKeys) {
        int maximumLabelWidth = 0;
        for (String key : labelKeys) {
            maximumLabelWidth = Math.max(maximumLabelWidth,
                    field_146289_q.func_78256_a(I18n.func_135052_a(key)));
        }
        return ForgeRowLayout.forScreen(field_146294_l, maximumLabelWidth);
    }

    /**
     * Only sets the flag; the rebuild runs on the next func_73876_c call.
     */
    void requestRebuild() {
        rebuildRequested = true;
    }

    /**
     * Returns the fallback for a null field and for any text Long.parseLong rejects, including
     * empty text, "12a" or a value beyond the long range.
     */
    static long parseLong(GuiTextField field, long fallback) {
        if (field == null) {
            return fallback;
        }
        try {
            return Long.parseLong(field.func_146179_b());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Uses the literal "true" or "false" as the localization key.
     */
    static String booleanText(boolean value) {
        return I18n.func_135052_a(Boolean.toString(value));
    }

    /**
     * Clamps into the range: clamp(150, 0, 100) is 100 and clamp(-5, 0, 100) is 0; if minimum
     * exceeds maximum the result is minimum.
     */
    static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
