/*
 * Immutable compiled rule built by RuleCompiler and indexed by RuleRegistry. It holds the liquid,
 * the source state pattern, the fixed target state, a base delay and an extra random delay in
 * ticks, a selection weight and an optional neighbour condition.
 */
package ru.evrolix.shoreerosion.rule;

import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fluids.Fluid;

public final class ErosionRule {
    private final String id;
    private final Fluid liquid;
    private final ConfiguredBlockState source;
    private final IBlockState target;
    private final long delayTicks;
    private final long randomDelayTicks;
    private final int weight;
    private final RuleCondition condition;

    public ErosionRule(String id, Fluid liquid, ConfiguredBlockState source, IBlockState target,
                       long delayTicks, long randomDelayTicks, int weight, RuleCondition condition) {
        this.id = id;
        this.liquid = liquid;
        this.source = source;
        this.target = target;
        this.delayTicks = delayTicks;
        this.randomDelayTicks = randomDelayTicks;
        this.weight = weight;
        this.condition = condition;
    }

    public String getId() {
        return id;
    }

    public ConfiguredBlockState getSource() {
        return source;
    }

    public Fluid getLiquid() {
        return liquid;
    }

    public IBlockState getTarget() {
        return target;
    }

    public long getDelayTicks() {
        return delayTicks;
    }

    /**
     * The random part is drawn in whole seconds. Base 100 and random 60 give a maximum of 3
     * seconds, so the result is 100, 120, 140 or 160. A nonzero random delay under 20 ticks gives
     * a maximum of 0, and nextInt(1) always returns 0, so the base delay is unchanged.
     */
    public long chooseDelayTicks(Random random) {
        if (randomDelayTicks == 0L) {
            return delayTicks;
        }
        int maximumSeconds = (int) (randomDelayTicks / 20L);
        return delayTicks + random.nextInt(maximumSeconds + 1) * 20L;
    }

    public int getWeight() {
        return weight;
    }

    public boolean matchesSource(IBlockState state) {
        return source.matches(state);
    }

    public boolean matchesConditions(WorldServer world, BlockPos position) {
        // A null condition means the rule has no neighbour requirement and matches at any
        // position.
        return condition == null || condition.matches(world, position);
    }
}
