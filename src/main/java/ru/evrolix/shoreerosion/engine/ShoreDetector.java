/*
 * Given a position that may hold liquid, scans its six neighbours for blocks a configured rule may
 * erode and passes one weighted pick per neighbour to the TaskSink. Neighbours already in the
 * shared activeTasks map, or for which func_175667_e is false, are skipped. A rule counts only if
 * its liquid is the same Fluid instance, its source matches and its conditions pass there.
 * canSchedule is checked before the scan, before each neighbour and at the end, so a caller can
 * stop work once scheduling has no room.
 */
package ru.evrolix.shoreerosion.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fluids.Fluid;

import ru.evrolix.shoreerosion.rule.ErosionRule;
import ru.evrolix.shoreerosion.rule.RuleRegistry;
import ru.evrolix.shoreerosion.task.ErosionTask;

/**
 * Находит неактивный target рядом с только что подтвержденным liquid block и передает совпадающие правила планировщику.
 */
public final class ShoreDetector {

    /**
     * Used by the event path, which has no capacity gate, so all six neighbours are always
     * examined.
     */
    private static final BooleanSupplier ALWAYS_SCHEDULE = new BooleanSupplier() {
        @Override
        public boolean getAsBoolean() {
            return true;
        }
    };

    private final WorldServer world;
    private final RuleRegistry ruleRegistry;
    private final Map<BlockPos, ErosionTask> activeTasks;
    private final TaskSink taskSink;

    public ShoreDetector(WorldServer world, RuleRegistry ruleRegistry, Map<BlockPos, ErosionTask> activeTasks,
            TaskSink taskSink) {
        this.world = world;
        this.ruleRegistry = ruleRegistry;
        this.activeTasks = activeTasks;
        this.taskSink = taskSink;
    }

    public void inspectPotentialLiquid(BlockPos liquidPosition) {
        inspectPotentialLiquid(liquidPosition, ALWAYS_SCHEDULE);
    }

    /**
     * Returns false when canSchedule refuses at any check and true otherwise, including when the
     * position holds no configured liquid, so callers can tell stopping for capacity from
     * finishing.
     */
    public boolean inspectPotentialLiquid(BlockPos liquidPosition, BooleanSupplier canSchedule) {
        if (!canSchedule.getAsBoolean()) {
            return false;
        }

        // For an unloaded position the state is null, fluidOf returns null, and isConfiguredLiquid
        // decides that case.
        IBlockState liquidState = this.world.func_175667_e(liquidPosition) ? this.world.func_180495_p(liquidPosition) : null;
        Fluid fluid = LiquidContact.fluidOf(liquidState);
        if (!this.ruleRegistry.isConfiguredLiquid(fluid)) {
            return true;
        }

        for (EnumFacing direction : LiquidContact.DIRECTIONS) {
            if (!canSchedule.getAsBoolean()) {
                return false;
            }

            // task всегда хранит immutable копию позиции, чтобы mutable-позиции Minecraft-а не меняли ключ.
            BlockPos shorePosition = liquidPosition.func_177972_a(direction).func_185334_h();
            if (this.activeTasks.containsKey(shorePosition) || !this.world.func_175667_e(shorePosition)) {
                continue;
            }

            IBlockState shoreState = this.world.func_180495_p(shorePosition);
            // findCandidates only narrows by state; each candidate is still checked for liquid,
            // source and conditions below.
            List<ErosionRule> indexedRules = this.ruleRegistry.findCandidates(shoreState);
            if (indexedRules.isEmpty()) {
                continue;
            }

            List<ErosionRule> completeMatches = new ArrayList<ErosionRule>(indexedRules.size());
            for (ErosionRule rule : indexedRules) {
                if (rule.getLiquid() == fluid
                        && rule.matchesSource(shoreState)
                        && rule.matchesConditions(this.world, shorePosition)) {
                    completeMatches.add(rule);
                }
            }

            // The list may be empty when nothing matched; a null pick schedules nothing for this
            // neighbour.
            ErosionRule selected = this.ruleRegistry.chooseWeighted(completeMatches, this.world.field_73012_v);
            if (selected != null) {
                // schedule can still drop the task if the timer queue refuses it; the activeTasks
                // check above only saves the matching work.
                this.taskSink.schedule(shorePosition, selected);
            }
        }

        return canSchedule.getAsBoolean();
    }

    /**
     * Implemented by ErosionWorldSystem, whose schedule ignores positions that already have a
     * task.
     */
    public interface TaskSink {
        void schedule(BlockPos position, ErosionRule rule);
    }
}
