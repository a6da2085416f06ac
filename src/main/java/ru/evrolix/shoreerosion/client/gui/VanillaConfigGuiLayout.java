/*
 * Computes pixel positions for a configuration screen from its size: a centred content column
 * capped at 480 px with a 6 px margin per side, equal tabs across that column, and footer buttons
 * in the bottom 34 px. All values are fixed at construction and read back per element.
 */
package ru.evrolix.shoreerosion.client.gui;

final class VanillaConfigGuiLayout
{
    static final int TITLE_Y = 8;
    static final int SUBTITLE_Y = 20;
    static final int TAB_Y = 32;
    static final int TAB_HEIGHT = 20;
    static final int CONTENT_TOP = 55;
    static final int FOOTER_HEIGHT = 34;
    static final int BUTTON_HEIGHT = 20;
    static final int BUTTON_GAP = 4;
    static final int PREFERRED_CONTENT_WIDTH = 480;
    static final int SECONDARY_ACTION_WIDTH = 80;
    static final int PRIMARY_ACTION_WIDTH = 100;

    private final int screenWidth;
    private final int screenHeight;
    private final int contentWidth;
    private final int contentLeft;

    VanillaConfigGuiLayout(int screenWidth, int screenHeight)
    {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // A 320 px screen gives min(480, 308) = 308; a screen under 13 px wide still yields 1.
        this.contentWidth = Math.max(1, Math.min(PREFERRED_CONTENT_WIDTH, screenWidth - 12));
        this.contentLeft = (screenWidth - contentWidth) / 2;
    }

    int getContentLeft()
    {
        return contentLeft;
    }

    int getContentRight()
    {
        return contentLeft + contentWidth;
    }

    int getContentWidth()
    {
        return contentWidth;
    }

    int getContentBottom()
    {
        return screenHeight - FOOTER_HEIGHT;
    }

    int getContentHeight()
    {
        return Math.max(1, getContentBottom() - CONTENT_TOP);
    }

    int forgeEntryViewWidth(int maximumLabelWidth)
    {
        return forgeEntryViewWidth(screenWidth, maximumLabelWidth);
    }

    static int forgeEntryViewWidth(int screenWidth, int maximumLabelWidth)
    {
        // A 100 px label on a 320 px screen gives 100 + 8 + 160 = 268.
        return Math.max(1, maximumLabelWidth + 8 + (screenWidth / 2));
    }

    int centeredX(int elementWidth)
    {
        return (screenWidth - elementWidth) / 2;
    }

    int tabWidth(int tabCount)
    {
        // tabCount must be at least 1 or this divides by zero; 308 px and 3 tabs give (308 - 8) /
        // 3 = 100.
        return Math.max(1, (contentWidth - BUTTON_GAP * (tabCount - 1)) / tabCount);
    }

    int tabX(int index, int tabCount)
    {
        return contentLeft + index * (tabWidth(tabCount) + BUTTON_GAP);
    }

    int secondaryActionWidth()
    {
        int available = contentWidth - PRIMARY_ACTION_WIDTH - BUTTON_GAP * 2;
        // At 308 px: (308 - 100 - 8) / 2 = 100, capped to 80; narrow columns floor at 56.
        return Math.max(56, Math.min(SECONDARY_ACTION_WIDTH, available / 2));
    }

    int primaryActionWidth()
    {
        // 308 / 3 = 102 is capped to 100; columns under 216 px floor at 72.
        return Math.min(PRIMARY_ACTION_WIDTH, Math.max(72, contentWidth / 3));
    }

    int actionY()
    {
        return screenHeight - 28;
    }
}
