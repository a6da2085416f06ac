package ru.evrolix.shoreerosion.client.gui;

import com.google.common.base.Predicate;

/**
 * Text-field validator that accepts only the empty text or a whole number within [min, max].
 */
final class BoundedLongValidator implements Predicate<String> {
    /**
     * Both bounds are inclusive.
     */
    private final long min;
    private final long max;

    BoundedLongValidator(long min, long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean apply(String text) {
        // The empty text must pass: a field is cleared before a new number is typed, and
        // GuiShoreErosion.parseLong falls back to the previous value while it stays empty.
        if (text.isEmpty()) {
            return true;
        }
        try {
            // Text outside the long range fails to parse and is refused like any other non-number.
            long value = Long.parseLong(text);
            return value >= min && value <= max;
        } catch (NumberFormatException notANumber) {
            return false;
        }
    }
}
