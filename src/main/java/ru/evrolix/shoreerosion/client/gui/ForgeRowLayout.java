/*
 * Works out the horizontal positions of a settings row's label, control, undo button and scroll
 * bar, centred on the screen.
 */
package ru.evrolix.shoreerosion.client.gui;

final class ForgeRowLayout {
    final int labelX;
    final int controlX;
    final int controlWidth;
    final int undoX;
    final int scrollBarX;

    ForgeRowLayout(int labelX, int controlX, int controlWidth, int undoX, int scrollBarX) {
        this.labelX = labelX;
        this.controlX = controlX;
        this.controlWidth = controlWidth;
        this.undoX = undoX;
        this.scrollBarX = scrollBarX;
    }

    static ForgeRowLayout forScreen(int screenWidth, int maximumLabelWidth) {
        int viewWidth = VanillaConfigGuiLayout.forgeEntryViewWidth(screenWidth, maximumLabelWidth);
        int labelX = screenWidth / 2 - viewWidth / 2;
        int controlX = labelX + maximumLabelWidth + 8;
        int scrollBarX = screenWidth / 2 + viewWidth / 2;
        int undoX = scrollBarX - 44;
        // Example: if forgeEntryViewWidth returned 300 for a 400-wide screen with labels up to 100
        // wide, then labelX is 50, controlX 158, scrollBarX 350, undoX 306, and width max(24,
        // 350-158-50) = 142.
        return new ForgeRowLayout(labelX, controlX, Math.max(24, scrollBarX - controlX - 50), undoX, scrollBarX);
    }
}
