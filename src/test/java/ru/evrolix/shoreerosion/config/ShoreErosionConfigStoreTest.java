package ru.evrolix.shoreerosion.config;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ShoreErosionConfigStoreTest {
    private static ShoreErosionConfigDocument document() {
        RuleDefinition relative = new RuleDefinition("relative", "water", "minecraft:sand", null,
            "minecraft:gravel", 3, 120L, 60L, 4);
        relative.setPatternMode(NeighborPatternMode.RELATIVE);
        relative.putSpatialCondition(SpatialOffset.NORTH_2, SpatialConditionType.BLOCK, "minecraft:stone", 5,
            SpatialMatchMode.ABSENT);
        relative.setSpatialCondition(SpatialOffset.WEST_1, "minecraft:dirt");
        relative.putSpatialCondition(SpatialOffset.UP_1, SpatialConditionType.AIR, null, null, SpatialMatchMode.ABSENT);
        relative.setSpatialCondition(SpatialOffset.DOWN_2, SpatialConditionType.ANY_LIQUID);
        RuleDefinition absolute = new RuleDefinition("absolute", "lava", "minecraft:stone", 2,
            "minecraft:sand", 0, 0L, 3600L, 1);
        absolute.setSpatialCondition(SpatialOffset.SOUTH_1, SpatialConditionType.ANY_FULL_BLOCK);
        // Every setting differs from its default and from its neighbours, so swapped fields show.
        ErosionSettings settings = new ErosionSettings(1, 2, 3, 4, 5, 6, true, false, true, false, true, false,
            true, false, 7, false);
        return new ShoreErosionConfigDocument(settings, Arrays.asList(relative, absolute));
    }

    @Test
    public void serializedDocumentParsesBackToEqualSettingsAndRules() {
        String json = ShoreErosionConfigStore.serialize(document());
        ShoreErosionConfigDocument parsed = ShoreErosionConfigStore.parse(json);
        assertEquals(document().getRules(), parsed.getRules());
        assertEquals(json, ShoreErosionConfigStore.serialize(parsed));
    }

    @Test
    public void malformedDocumentsAreRejected() {
        String json = ShoreErosionConfigStore.serialize(document());
        String[][] replacements = {
            {json, "{\"settings\": "},
            {json, "[]"},
            {"\"weight\": 4,", ""},
            {"\"maxScanDepth\": 2", "\"maxScanDepth\": \"2\""},
            {"\"weight\": 4", "\"weight\": 1.5"},
            {"\"weight\": 4", "\"weight\": 4294967296"},
            {"\"patternMode\": \"relative\"", "\"patternMode\": \"Relative\""},
            {"\"north_2\"", "\"north_3\""},
            {"\"rules\": [", "\"rules\": [1, "},
            {"\"conditions\": {", "\"conditions\": 1, \"other\": {"},
            {"\"down_2\": {", "\"down_2\": 1, \"other\": {"}
        };
        for (String[] replacement : replacements) {
            String malformed = json.replace(replacement[0], replacement[1]);
            assertNotEquals(replacement[0], json, malformed);
            assertThrows(malformed, IllegalArgumentException.class, () -> ShoreErosionConfigStore.parse(malformed));
        }
    }
}
