/*
 * Wraps one neighbour-cell predicate and its match mode, and tests them against a single block
 * state. The constructor pairs the BLOCK type with a configured state and rejects a state for
 * every other type. That lets matches use blockState only in the BLOCK branch. equals and hashCode
 * compare all three fields, so identical cells in different pattern orientations compare equal.
 */
package ru.evrolix.shoreerosion.rule.condition;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;

import ru.evrolix.shoreerosion.config.SpatialConditionType;
import ru.evrolix.shoreerosion.config.SpatialMatchMode;
import ru.evrolix.shoreerosion.rule.ConfiguredBlockState;

/**
 * Matches the block state of one neighbouring cell against a configured predicate.
 */
public final class NeighborCellMatcher {

    private final SpatialConditionType type;
    private final ConfiguredBlockState blockState;
    private final SpatialMatchMode matchMode;

    public NeighborCellMatcher(
        SpatialConditionType type,
        ConfiguredBlockState blockState,
        SpatialMatchMode matchMode
    ) {
        if (type == null || matchMode == null) {
            throw new IllegalArgumentException("Neighbor matcher type and mode are required");
        }
        // The != between two booleans acts as exclusive or. BLOCK with a null state throws, and
        // AIR with a state throws too, which is why the BLOCK branch below can dereference
        // blockState without a null check.
        if ((type == SpatialConditionType.BLOCK) != (blockState != null)) {
            throw new IllegalArgumentException("Only an exact block matcher may contain a block state");
        }
        this.type = type;
        this.blockState = blockState;
        this.matchMode = matchMode;
    }

    public boolean matches(IBlockState state) {
        boolean predicateMatches;
        switch (type) {
            case AIR:
                predicateMatches = state.func_185904_a() == Material.field_151579_a;
                break;
            case ANY_LIQUID:
                predicateMatches = state.func_185904_a().func_76224_d();
                break;
            case ANY_FULL_BLOCK:
                predicateMatches = state.func_185917_h();
                break;
            case BLOCK:
                predicateMatches = blockState.matches(state);
                break;
            default:
                throw new IllegalStateException("Unsupported neighbor predicate: " + type);
        }
        // PRESENT returns the predicate unchanged and any other mode inverts it; with a
        // non-PRESENT mode an AIR matcher accepts every state the AIR test rejects.
        return matchMode == SpatialMatchMode.PRESENT ? predicateMatches : !predicateMatches;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NeighborCellMatcher)) {
            return false;
        }
        NeighborCellMatcher that = (NeighborCellMatcher) other;
        return type == that.type
            && matchMode == that.matchMode
            && (blockState == null ? that.blockState == null : blockState.equals(that.blockState));
    }

    @Override
    public int hashCode() {
        // Mixes type, mode and the nullable block state with the usual 31 multiplier, consistent
        // with equals, which treats two null states as equal.
        int result = type.hashCode();
        result = 31 * result + matchMode.hashCode();
        return 31 * result + (blockState == null ? 0 : blockState.hashCode());
    }
}
