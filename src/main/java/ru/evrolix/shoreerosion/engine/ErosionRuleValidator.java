/*
 * Rechecks whether a queued task may still run, returning false at the first failed test:
 * func_175667_e must hold for the position, the block there must match the rule source, at least
 * one of the six neighbours must hold the rule's exact liquid per LiquidContact, and finally the
 * rule conditions must pass.
 */
package ru.evrolix.shoreerosion.engine;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import ru.evrolix.shoreerosion.rule.ErosionRule;
import ru.evrolix.shoreerosion.task.ErosionTask;

/**
 * Заново проверяет исходный блок, жидкость и условия правила перед применением task.
 */
public final class ErosionRuleValidator {

    private final WorldServer world;

    public ErosionRuleValidator(WorldServer world) {
        this.world = world;
    }

    public boolean isStillApplicable(ErosionTask task) {
        ErosionRule rule = task.getRule();
        BlockPos position = task.getPosition();

        if (!this.world.func_175667_e(position)) {
            return false;
        }

        IBlockState currentState = this.world.func_180495_p(position);
        if (!rule.matchesSource(currentState)) {
            return false;
        }

        if (!LiquidContact.hasAdjacentLiquid(this.world, position, rule.getLiquid())) {
            return false;
        }

        return rule.matchesConditions(this.world, position);
    }
}
