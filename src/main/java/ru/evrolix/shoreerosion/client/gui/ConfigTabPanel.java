package ru.evrolix.shoreerosion.client.gui;

import java.util.List;

import net.minecraft.client.gui.GuiButton;

import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.config.RuleDefinition;

/** A scrollable Shore Erosion tab. */
abstract class ConfigTabPanel {
    final GuiShoreErosion screen;
    final ConfigEditSession edit;
    /**
     * Scroll stays between 0 and the layout maximum whenever it goes through setScroll.
     */
    private int scroll;

    ConfigTabPanel(GuiShoreErosion screen, ConfigEditSession edit) {
        this.screen = screen;
        this.edit = edit;
    }

    abstract ConfigTabKind kind();
    /** Adds this tab's controls to the screen. */
    abstract void initialize();
    abstract void draw();
    /**
     * Called to copy text-field values into the session before they are read.
     */
    void capture() { }
    boolean handleButton(GuiButton button) { return false; }
    boolean handleMouseClick(int x, int y, int button) { return false; }
    /** Fixed navigation and session buttons, not one of this tab's scrolling controls. */
    boolean isViewNavigationButton(int id) { return false; }
    /** Whether the id belongs to a client-local control rather than a config setting. */
    boolean isLocalControlButton(int id) { return false; }
    /** Updates enabled state without rebuilding text fields or losing scroll position. */
    void updateLocalControlStates(boolean active) { }
    /** Whether a mouse wheel event at the given position scrolls this tab. */
    boolean acceptsMouseWheel(int x, int y) { return true; }
    /** Whether this tab scrolls. */
    boolean isScrollable() { return true; }

    abstract int contentHeight();

    abstract int scrollBarX();
    abstract boolean hasChanges();
    abstract boolean isDefault();
    abstract void restore(ErosionSettings settings, List<RuleDefinition> rules);
    /**
     * Default tooltip x offset from the left edge.
     */
    int tooltipX() { return 2; }

    final int scroll() { return scroll; }

    final void setScroll(int value) {
        scroll = GuiShoreErosion.clamp(value, 0,
            GuiScrollController.maximumScroll(screen.layout(), contentHeight()));
    }

    final void resetScroll() { scroll = 0; }

    /**
     * Puts the scroll back in range after the content or layout size changes.
     */
    final void clampScroll() { setScroll(scroll); }
}
