/*
 * Serializes a valid one-rule document, then damages the JSON text in small ways. It checks that
 * ShoreErosionConfigStore.parse throws IllegalArgumentException for each damaged text.
 */
package ru.evrolix.shoreerosion.config;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ShoreErosionConfigStoreTest {
    /**
     * The rule sets a relative pattern mode and two spatial conditions. This puts the weight,
     * patternMode, north_2 and down_2 text into the JSON, which the replacements below target.
     */
    private static String json() {
        RuleDefinition relative = new RuleDefinition("relative", "water", "minecraft:sand", null,
            "minecraft:gravel", 3, 120L, 60L, 4);
        relative.setPatternMode(NeighborPatternMode.RELATIVE);
        relative.putSpatialCondition(SpatialOffset.NORTH_2, SpatialConditionType.BLOCK, "minecraft:stone", 5,
            SpatialMatchMode.ABSENT);
        relative.setSpatialCondition(SpatialOffset.DOWN_2, SpatialConditionType.ANY_LIQUID);
        return ShoreErosionConfigStore.serialize(
            new ShoreErosionConfigDocument(ErosionSettings.defaults(), Arrays.asList(relative)));
    }

    @Test
    public void malformedDocumentsAreRejected() {
        String json = json();
        // Each pair is text to find and its replacement. The cases are: the whole document as an
        // array, a missing weight, a wrongly cased mode, an unknown offset, a number among the
        // rules, and a number in place of the conditions object and of one condition cell.
        String[][] replacements = {
            {json, "[]"},
            {"\"weight\": 4,", ""},
            {"\"patternMode\": \"relative\"", "\"patternMode\": \"Relative\""},
            {"\"north_2\"", "\"north_3\""},
            {"\"rules\": [", "\"rules\": [1, "},
            {"\"conditions\": {", "\"conditions\": 1, \"other\": {"},
            {"\"down_2\": {", "\"down_2\": 1, \"other\": {"}
        };
        for (String[] replacement : replacements) {
            String malformed = json.replace(replacement[0], replacement[1]);
            // Fails when the find text does not occur, since an unchanged valid document would
            // then be parsed and prove nothing.
            assertNotEquals(replacement[0], json, malformed);
            assertThrows(malformed, IllegalArgumentException.class, () -> ShoreErosionConfigStore.parse(malformed));
        }
    }
}
