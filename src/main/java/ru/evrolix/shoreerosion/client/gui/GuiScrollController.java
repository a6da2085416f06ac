/*
 * Handles the vertical scrollbar of a config tab panel in pixel units: drawing it, dragging its
 * thumb and stepping with the wheel. The dragging flag links the calls: beginDrag sets it only
 * when the press lands on the bar, drag moves the panel only while it is set and the left button
 * is held, and release clears it. Thumb drawing and mouse mapping use ScrollbarGeometry over the
 * content area, so the drawn thumb and drag mapping match.
 */
package ru.evrolix.shoreerosion.client.gui;

final class GuiScrollController
{
    private static final int WIDTH = 6;
    private static final int STEP = 10;

    private boolean dragging;

    void draw(GuiShoreErosion screen, ConfigTabPanel panel)
    {
        // Nothing is drawn for a panel that cannot scroll or whose content already fits.
        int maximum = maximumScroll(screen.layout(), panel.contentHeight());

        if (!panel.isScrollable() || maximum <= 0)
            return;

        int x = panel.scrollBarX();
        int top = VanillaConfigGuiLayout.CONTENT_TOP;
        int bottom = screen.layout().getContentBottom();
        ScrollbarGeometry geometry = ScrollbarGeometry.create(top, bottom,
                panel.contentHeight(), panel.scroll(), maximum);

        screen.drawRectangle(x, top, x + WIDTH, bottom, 0xFF000000);
        screen.drawRectangle(x, geometry.thumbY, x + WIDTH,
                geometry.thumbY + geometry.thumbHeight, 0xFF808080);
        screen.drawRectangle(x, geometry.thumbY, x + WIDTH - 1,
                geometry.thumbY + geometry.thumbHeight - 1, 0xFFC0C0C0);
    }

    boolean beginDrag(ConfigTabPanel panel, VanillaConfigGuiLayout layout, int mouseX, int mouseY)
    {
        if (!isOver(panel, layout, mouseX, mouseY))
            return false;

        dragging = true;
        updateFromMouse(panel, layout, mouseY);
        return true;
    }

    boolean drag(ConfigTabPanel panel, VanillaConfigGuiLayout layout, int mouseY, int mouseButton)
    {
        if (!dragging || mouseButton != 0)
            return false;

        updateFromMouse(panel, layout, mouseY);
        return true;
    }

    void release()
    {
        dragging = false;
    }

    /**
     * Moves 10 pixels per event, down for negative deltas, and returns false when clamping leaves
     * the scroll unchanged, so the caller can tell whether anything moved.
     */
    boolean wheel(ConfigTabPanel panel, VanillaConfigGuiLayout layout, int mouseX, int mouseY,
                  int wheelDelta)
    {
        if (wheelDelta == 0 || !panel.isScrollable() || !panel.acceptsMouseWheel(mouseX, mouseY))
            return false;

        int next = GuiShoreErosion.clamp(panel.scroll() + (wheelDelta < 0 ? STEP : -STEP),
                0, maximumScroll(layout, panel.contentHeight()));

        if (next == panel.scroll())
            return false;

        panel.setScroll(next);
        return true;
    }

    /**
     * Content beyond the view less 4 pixels: content 300 in a 200-pixel view gives 300 - 196 =
     * 104; content that fits gives 0.
     */
    static int maximumScroll(VanillaConfigGuiLayout layout, int contentHeight)
    {
        return Math.max(0, contentHeight - (layout.getContentHeight() - 4));
    }

    private static boolean isOver(ConfigTabPanel panel, VanillaConfigGuiLayout layout,
                                  int mouseX, int mouseY)
    {
        int x = panel.scrollBarX();
        return panel.isScrollable() && mouseX >= x && mouseX < x + WIDTH
                && mouseY >= VanillaConfigGuiLayout.CONTENT_TOP && mouseY < layout.getContentBottom()
                && maximumScroll(layout, panel.contentHeight()) > 0;
    }

    /**
     * With nothing to scroll the panel is reset to 0; otherwise the mouse Y is mapped to a pixel
     * offset and set only when it differs.
     */
    private static boolean updateFromMouse(ConfigTabPanel panel, VanillaConfigGuiLayout layout,
                                           int mouseY)
    {
        int maximum = maximumScroll(layout, panel.contentHeight());

        if (maximum == 0)
        {
            panel.setScroll(0);
            return false;
        }

        int top = VanillaConfigGuiLayout.CONTENT_TOP;
        ScrollbarGeometry geometry = ScrollbarGeometry.create(top, layout.getContentBottom(),
                panel.contentHeight(), panel.scroll(), maximum);
        int next = geometry.offsetForMouse(mouseY);

        if (next == panel.scroll())
            return false;

        panel.setScroll(next);
        return true;
    }
}
