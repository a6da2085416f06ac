/*
 * Checks how many orientations NeighborPatternCondition keeps for a pattern of neighbour cells. In
 * RELATIVE mode the pattern is taken through four quarter turns about the vertical axis, and turns
 * that give the same cells with the same matchers count once. ABSOLUTE mode keeps one orientation.
 */
package ru.evrolix.shoreerosion.rule.condition;

import static org.junit.Assert.*;
import static ru.evrolix.shoreerosion.config.SpatialOffset.*;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.init.Blocks;

import org.junit.Test;

import ru.evrolix.shoreerosion.config.NeighborPatternMode;
import ru.evrolix.shoreerosion.config.SpatialConditionType;
import ru.evrolix.shoreerosion.config.SpatialMatchMode;
import ru.evrolix.shoreerosion.config.SpatialOffset;
import ru.evrolix.shoreerosion.rule.ConfiguredBlockState;

public class NeighborPatternConditionTest {
    private static final NeighborCellMatcher AIR =
        new NeighborCellMatcher(SpatialConditionType.AIR, null, SpatialMatchMode.PRESENT);
    private static final NeighborCellMatcher STONE = new NeighborCellMatcher(SpatialConditionType.BLOCK,
        new ConfiguredBlockState(Blocks.field_150348_b, null), SpatialMatchMode.PRESENT);

    /**
     * Takes offsets and matchers as alternating pairs and builds the cell map; only the
     * orientation count is read back.
     */
    private static int orientations(NeighborPatternMode mode, Object... offsetsAndMatchers) {
        Map<SpatialOffset, NeighborCellMatcher> cells = new EnumMap<SpatialOffset, NeighborCellMatcher>(SpatialOffset.class);
        for (int index = 0; index < offsetsAndMatchers.length; index += 2) {
            cells.put((SpatialOffset) offsetsAndMatchers[index], (NeighborCellMatcher) offsetsAndMatchers[index + 1]);
        }
        return new NeighborPatternCondition(mode, cells).getOrientationCount();
    }

    @Test
    public void relativePatternsKeepOneOrientationPerDistinctQuarterTurn() {
        NeighborPatternMode relative = NeighborPatternMode.RELATIVE;
        // A lone north cell turns into north, east, south and west, which are four different
        // patterns.
        assertEquals(4, orientations(relative, NORTH_1, AIR));
        // No quarter turn maps NORTH_1 and EAST_2 onto themselves, so there are still four
        // orientations.
        assertEquals(4, orientations(relative, NORTH_1, AIR, EAST_2, AIR));
        // A half turn swaps north and south, so the three-quarter turn repeats the quarter turn,
        // leaving 2.
        assertEquals(2, orientations(relative, NORTH_1, AIR, SOUTH_1, AIR));
        // Four equal sides are unchanged by every turn, leaving 1.
        assertEquals(1, orientations(relative, NORTH_1, AIR, EAST_1, AIR,
            SOUTH_1, AIR, WEST_1, AIR));
        // Up and down offsets do not move under a turn about the vertical axis, so this pattern
        // has one orientation.
        assertEquals(1, orientations(relative, UP_1, AIR, DOWN_2, STONE));
        // Opposite cells with different matchers are not symmetric.
        assertEquals(4, orientations(relative, NORTH_1, AIR, SOUTH_1, STONE));
        assertEquals(1, orientations(NeighborPatternMode.ABSOLUTE, NORTH_1, AIR));
    }
}
