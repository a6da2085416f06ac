/*
 * Computes a scrollbar thumb's size and position from the viewport bounds, the content height and
 * the current offset. offsetForMouse maps a mouse drag back to a scroll offset using the same
 * travel.
 */
package ru.evrolix.shoreerosion.client.gui;

final class ScrollbarGeometry {
    private static final int MIN_THUMB_HEIGHT = 32;

    final int thumbY;
    final int thumbHeight;

    private final int top;
    private final int maximumOffset;
    private final int travel;

    private ScrollbarGeometry(int thumbY, int thumbHeight, int top, int maximumOffset, int travel) {
        this.thumbY = thumbY;
        this.thumbHeight = thumbHeight;
        this.top = top;
        this.maximumOffset = maximumOffset;
        this.travel = travel;
    }

    static ScrollbarGeometry create(
            int top, int bottom, int contentPixels,
            int currentOffset, int maximumOffset) {
        int viewport = Math.max(1, bottom - top);
        // The thumb height is viewport squared divided by the content height, kept between min(32,
        // viewport) and viewport - 8. A viewport of 100 with content 400 gives 25, which is raised
        // to 32. Content no taller than the viewport gives 100, which is capped at 92.
        int thumbHeight = GuiShoreErosion.clamp(
                viewport * viewport / Math.max(viewport, contentPixels),
                Math.min(MIN_THUMB_HEIGHT, viewport),
                Math.max(1, viewport - 8));
        // travel is the number of pixels the thumb can move, and it is at least 1 so the divisions
        // in offsetForMouse cannot divide by zero.
        int travel = Math.max(1, viewport - thumbHeight);
        int clampedOffset = GuiShoreErosion.clamp(currentOffset, 0, Math.max(0, maximumOffset));
        // The thumb offset scales linearly with the clamped offset. With travel 68, an offset of
        // 150 out of a maximum of 300 places the thumb 34 pixels below top.
        int thumbY = top + (maximumOffset <= 0 ? 0 : clampedOffset * travel / maximumOffset);
        return new ScrollbarGeometry(thumbY, thumbHeight, top, maximumOffset, travel);
    }

    int offsetForMouse(int mouseY) {
        if (maximumOffset <= 0) {
            return 0;
        }
        // Centres the thumb on the mouse and clamps it to the track. Position 34 with travel 68
        // and a maximum of 300 maps back to offset 150.
        int position = GuiShoreErosion.clamp(mouseY - top - thumbHeight / 2, 0, travel);
        return Math.round((float) (position * maximumOffset) / travel);
    }
}
