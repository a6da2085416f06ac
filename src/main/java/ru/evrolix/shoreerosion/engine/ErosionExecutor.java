/*
 * Applies one erosion step for a task: if func_175667_e holds for the task position and the block
 * there still matches the rule source, the rule target is written there with func_180501_a;
 * otherwise nothing happens.
 */
package ru.evrolix.shoreerosion.engine;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import ru.evrolix.shoreerosion.rule.ErosionRule;
import ru.evrolix.shoreerosion.task.ErosionTask;

/**
 * Продвигает подходящий task к заданному target-blockstate.
 */
public final class ErosionExecutor {

    private final WorldServer world;

    public ErosionExecutor(WorldServer world) {
        this.world = world;
    }

    public void execute(ErosionTask task) {
        ErosionRule rule = task.getRule();
        BlockPos position = task.getPosition();

        if (!this.world.func_175667_e(position)) {
            return;
        }

        IBlockState currentState = this.world.func_180495_p(position);
        if (!rule.matchesSource(currentState)) {
            return;
        }

        // Liquid and condition checks are not repeated here; ErosionWorldSystem ran
        // ErosionRuleValidator when the task left the timer queue, and the source match above
        // covers a block changed since then.
        this.world.func_180501_a(position, rule.getTarget(), 3);
    }
}
