package ru.evrolix.shoreerosion.client.gui;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoundedLongValidatorTest {
    private final BoundedLongValidator validator = new BoundedLongValidator(-5, 10);

    @Test
    public void acceptsTheEmptyTextAndWholeNumbersWithinTheBounds() {
        for (String text : new String[] {"", "-5", "0", "10", "007"}) {
            assertTrue(text, validator.apply(text));
        }
    }

    @Test
    public void rejectsEverythingElse() {
        for (String text : new String[] {"-", "-6", "11", "+5", "1.5", " 5", "5a", "\u0663", "99999999999999999999"}) {
            assertFalse(text, validator.apply(text));
        }
    }
}
