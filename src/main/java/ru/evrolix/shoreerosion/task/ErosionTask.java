/*
 * Immutable unit of scheduled erosion work: a block position passed through func_185334_h, the
 * rule to apply and the time value at which it falls due. It keeps Object's identity equality, so
 * map and set lookups in the queues match only the same task object.
 */
package ru.evrolix.shoreerosion.task;

import net.minecraft.util.math.BlockPos;

import ru.evrolix.shoreerosion.rule.ErosionRule;

public final class ErosionTask {
    private final BlockPos position;
    private final ErosionRule rule;
    private final long executeAt;

    public ErosionTask(BlockPos position, ErosionRule rule, long executeAt) {
        this.position = position.func_185334_h();
        // A null position already fails at the func_185334_h call above, before this check runs.
        if (rule == null) {
            throw new IllegalArgumentException("Erosion task rule is required");
        }
        this.rule = rule;
        this.executeAt = executeAt;
    }

    public BlockPos getPosition() {
        return position;
    }

    public ErosionRule getRule() {
        return rule;
    }

    public long getExecuteAt() {
        return executeAt;
    }
}
