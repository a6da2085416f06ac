/*
 * Decides whether the cells around a target position fit a configured pattern in any of its
 * precomputed orientations. The constructor turns the offset-to-matcher map into sorted cell
 * arrays: one for each distinct quarter turn about the vertical axis when the mode is RELATIVE,
 * otherwise just one. matches walks the orientations in order and returns on the first full fit. A
 * per-thread cache, keyed by offset ordinal and a generation counter, means each neighbour is read
 * from the world at most once per call.
 */
package ru.evrolix.shoreerosion.rule.condition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import ru.evrolix.shoreerosion.config.NeighborPatternMode;
import ru.evrolix.shoreerosion.config.SpatialOffset;
import ru.evrolix.shoreerosion.rule.RuleCondition;

/**
 * Compiles configured cells into deterministic exact orientations and evaluates them against one target.
 */
public final class NeighborPatternCondition implements RuleCondition {

    /**
     * One cache per thread, so calls on different threads never share the scratch arrays.
     */
    private static final ThreadLocal<MatchCache> MATCH_CACHE = new ThreadLocal<MatchCache>() {
        @Override
        protected MatchCache initialValue() {
            return new MatchCache();
        }
    };

    private final PatternCell[][] orientations;

    public NeighborPatternCondition(
        NeighborPatternMode mode,
        Map<SpatialOffset, NeighborCellMatcher> sourceCells
    ) {
        if (mode == null || sourceCells == null) {
            throw new IllegalArgumentException("Neighbor pattern mode and cells are required");
        }

        // RELATIVE tries four quarter turns; for example a single cell at (1,0,0) becomes (0,0,1),
        // (-1,0,0) and (0,0,-1) after one, two and three turns.
        int rotationCount = mode == NeighborPatternMode.RELATIVE ? 4 : 1;
        List<List<PatternCell>> unique = new ArrayList<List<PatternCell>>(rotationCount);
        for (int rotation = 0; rotation < rotationCount; rotation++) {
            List<PatternCell> cells = new ArrayList<PatternCell>(sourceCells.size());
            for (Map.Entry<SpatialOffset, NeighborCellMatcher> entry : sourceCells.entrySet()) {
                cells.add(new PatternCell(rotate(entry.getKey(), rotation), entry.getValue()));
            }
            // Sorting by offset ordinal gives every rotation a canonical order, so the list
            // equality below detects rotations that map the pattern onto itself. For example, four
            // side cells with equal matchers collapse to one orientation.
            Collections.sort(cells, PatternCell.BY_OFFSET);
            if (!unique.contains(cells)) {
                unique.add(cells);
            }
        }

        // Orientations keep the order in which rotations first appeared, starting with the
        // unrotated pattern.
        this.orientations = new PatternCell[unique.size()][];
        for (int index = 0; index < unique.size(); index++) {
            List<PatternCell> cells = unique.get(index);
            orientations[index] = cells.toArray(new PatternCell[cells.size()]);
        }
    }

    @Override
    public boolean matches(WorldServer world, BlockPos position) {
        MatchCache cache = MATCH_CACHE.get();
        // A fresh generation marks every slot from earlier calls as stale without clearing the
        // arrays.
        int generation = cache.nextGeneration();

        for (PatternCell[] orientation : orientations) {
            boolean matches = true;
            for (PatternCell cell : orientation) {
                int offsetIndex = cell.offset.ordinal();
                // Orientations share offsets, so a slot resolved while testing one orientation is
                // reused by the next instead of querying the world again.
                if (!cache.isResolved(offsetIndex, generation)) {
                    BlockPos neighbor = position.func_177982_a(
                        cell.offset.getX(),
                        cell.offset.getY(),
                        cell.offset.getZ()
                    );
                    // A neighbour failing this world check is cached as unavailable; the cell then
                    // fails without its matcher being consulted, even for a mode that would
                    // otherwise accept.
                    if (!world.func_175667_e(neighbor)) {
                        cache.storeUnavailable(offsetIndex, generation);
                    } else {
                        cache.store(offsetIndex, generation, world.func_180495_p(neighbor));
                    }
                }
                if (!cache.isAvailable(offsetIndex) || !cell.matcher.matches(cache.state(offsetIndex))) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scratch storage indexed by SpatialOffset ordinal; a slot counts as filled only while its
     * generation equals the current call's number.
     */
    private static final class MatchCache {

        private final IBlockState[] states = new IBlockState[SpatialOffset.values().length];
        private final int[] generations = new int[SpatialOffset.values().length];
        private final boolean[] available = new boolean[SpatialOffset.values().length];
        private int generation;

        private int nextGeneration() {
            generation++;
            // Generation 0 is skipped because it equals the arrays' initial slot value. When the
            // counter wraps round to 0, the slots are zeroed and numbering restarts at 1, so an
            // old slot can't match a reused number.
            if (generation == 0) {
                for (int index = 0; index < generations.length; index++) {
                    generations[index] = 0;
                }
                generation = 1;
            }
            return generation;
        }

        private boolean isResolved(int index, int currentGeneration) {
            return generations[index] == currentGeneration;
        }

        private void store(int index, int currentGeneration, IBlockState state) {
            generations[index] = currentGeneration;
            available[index] = true;
            states[index] = state;
        }

        private void storeUnavailable(int index, int currentGeneration) {
            generations[index] = currentGeneration;
            available[index] = false;
            states[index] = null;
        }

        private boolean isAvailable(int index) {
            return available[index];
        }

        private IBlockState state(int index) {
            return states[index];
        }
    }

    int getOrientationCount() {
        return orientations.length;
    }

    /**
     * Returns one compiled orientation's offsets in their sorted order.
     */
    SpatialOffset[] getOrientationOffsets(int index) {
        PatternCell[] cells = orientations[index];
        SpatialOffset[] offsets = new SpatialOffset[cells.length];
        for (int cellIndex = 0; cellIndex < cells.length; cellIndex++) {
            offsets[cellIndex] = cells[cellIndex].offset;
        }
        return offsets;
    }

    /**
     * Turns the offset one quarter turn about the vertical axis per step, mapping (x, z) to (-z,
     * x) and leaving Y unchanged. It throws when the result has no SpatialOffset constant, so the
     * constructor fails for a pattern that can't be rotated.
     */
    private static SpatialOffset rotate(SpatialOffset source, int quarterTurns) {
        int x = source.getX();
        int z = source.getZ();
        for (int turn = 0; turn < quarterTurns; turn++) {
            int nextX = -z;
            z = x;
            x = nextX;
        }
        SpatialOffset rotated = SpatialOffset.find(x, source.getY(), z);
        if (rotated == null) {
            throw new IllegalArgumentException("Neighbor pattern rotation produced an unsupported offset");
        }
        return rotated;
    }

    private static final class PatternCell {

        private static final Comparator<PatternCell> BY_OFFSET = new Comparator<PatternCell>() {
            @Override
            public int compare(PatternCell left, PatternCell right) {
                // Subtracting ordinals can't overflow because they are small non-negative ints.
                return left.offset.ordinal() - right.offset.ordinal();
            }
        };

        private final SpatialOffset offset;
        private final NeighborCellMatcher matcher;

        private PatternCell(SpatialOffset offset, NeighborCellMatcher matcher) {
            if (offset == null || matcher == null) {
                throw new IllegalArgumentException("Neighbor pattern cells must be complete");
            }
            this.offset = offset;
            this.matcher = matcher;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PatternCell)) {
                return false;
            }
            PatternCell that = (PatternCell) other;
            // Offsets are enum constants, so identity is enough; matchers compare by value, which
            // lets rotated cell lists be compared with List.contains.
            return offset == that.offset && matcher.equals(that.matcher);
        }

        @Override
        public int hashCode() {
            return 31 * offset.hashCode() + matcher.hashCode();
        }
    }
}
