package ru.evrolix.shoreerosion.client.gui;

import com.google.common.base.Predicate;

/**
 * Text-field validator that accepts only the empty text or a whole number within [min, max].
 */
final class BoundedLongValidator implements Predicate<String> {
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
        int firstDigit = text.charAt(0) == '-' ? 1 : 0;
        if (firstDigit == text.length()) {
            return false;
        }
        // Checked by hand because Long.parseLong also accepts a leading '+' and non-ASCII digits.
        for (int index = firstDigit; index < text.length(); index++) {
            char character = text.charAt(index);
            if (character < '0' || character > '9') {
                return false;
            }
        }
        long value;
        try {
            value = Long.parseLong(text);
        } catch (NumberFormatException outOfLongRange) {
            return false;
        }
        return value >= min && value <= max;
    }
}
