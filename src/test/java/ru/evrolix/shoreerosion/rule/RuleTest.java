/*
 * Covers weighted rule choice, duplicate id checks, compiling a RuleDefinition through
 * RuleCompiler, and the random part of chooseDelayTicks. FixedRandom makes the draws
 * deterministic. From its draws, tests know which weight range chooseWeighted lands in and which
 * bound chooseDelayTicks passes to nextInt.
 */
package ru.evrolix.shoreerosion.rule;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraftforge.fluids.FluidRegistry;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.config.RuleDefinition;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;

public class RuleTest {
    /** Draws the given double, or the largest int below the bound while recording that bound. */
    private static final class FixedRandom extends Random {
        private final double draw;
        /**
         * Stays -1 until nextInt is first called.
         */
        private int lastBound = -1;

        private FixedRandom(double draw) {
            this.draw = draw;
        }

        @Override
        public double nextDouble() {
            return draw;
        }

        @Override
        public int nextInt(int bound) {
            lastBound = bound;
            // bound - 1 is the largest value the Random contract allows, so delay tests always see
            // the maximum random part.
            return bound - 1;
        }
    }

    /**
     * Builds an ErosionRule without the compiler, so delays are given here as ticks.
     */
    private static ErosionRule rule(String id, int weight, long delayTicks, long randomDelayTicks) {
        return new ErosionRule(id, FluidRegistry.WATER, new ConfiguredBlockState(Blocks.SAND, null),
            Blocks.GRAVEL.getDefaultState(), delayTicks, randomDelayTicks, weight, null);
    }

    /**
     * Compiles a one-rule document with a 5 second delay, a 3 second random delay, weight 2 and
     * gravel as the target block.
     */
    private static RuleRegistry compile(String liquid, String sourceBlock, Integer sourceMetadata, Integer targetMetadata) {
        RuleDefinition definition = new RuleDefinition("rule", liquid, sourceBlock, sourceMetadata,
            "minecraft:gravel", targetMetadata, 5L, 3L, 2);
        return RuleCompiler.compile(new ShoreErosionConfigDocument(ErosionSettings.defaults(), Arrays.asList(definition)));
    }

    private static void assertRejected(String messagePart, ThrowingRunnable compile) {
        String message = assertThrows(IllegalArgumentException.class, compile).getMessage();
        assertTrue(message, message.contains(messagePart));
    }

    @Test
    public void chooseWeightedSplitsTheDrawIntoCumulativeWeightRanges() {
        List<ErosionRule> candidates = Arrays.asList(rule("first", 1, 0, 0), rule("second", 2, 0, 0), rule("third", 1, 0, 0));
        RuleRegistry registry = new RuleRegistry(candidates);
        // The weights 1, 2 and 1 total 4, giving ranges [0, 0.25) for first, [0.25, 0.75) for
        // second and [0.75, 1) for third. Each pair of draws sits at the low and high end of one
        // range, so index / 2 names the expected candidate.
        double[] draws = {0.0, 0.2499, 0.25, 0.7499, 0.75, 0.9999};
        for (int index = 0; index < draws.length; index++) {
            assertSame(candidates.get(index / 2), registry.chooseWeighted(candidates, new FixedRandom(draws[index])));
        }
    }

    @Test
    public void chooseWeightedReturnsTheOnlyCandidateAndNullWithoutCandidates() {
        ErosionRule only = rule("only", 5, 0, 0);
        RuleRegistry registry = new RuleRegistry(Arrays.asList(only));
        // A single candidate wins whatever the draw; an empty list yields null rather than an
        // exception.
        assertSame(only, registry.chooseWeighted(Arrays.asList(only), new FixedRandom(0.99)));
        assertNull(registry.chooseWeighted(Collections.<ErosionRule>emptyList(), new FixedRandom(0.5)));
    }

    @Test
    public void duplicateRuleIdsAreRejected() {
        // The two "same" ids are not adjacent, so the check must compare across the whole list.
        assertThrows(IllegalArgumentException.class,
            () -> new RuleRegistry(Arrays.asList(rule("same", 1, 0, 0), rule("other", 1, 0, 0), rule("same", 2, 0, 0))));
    }

    @Test
    public void compiledRuleHasDelaysInTicksAndTheFixedTargetState() {
        RuleRegistry registry = compile("water", "minecraft:sand", null, 1);
        // A sand state built from 7 still finds the rule, because the rule's source metadata is
        // null.
        ErosionRule rule = registry.findCandidates(Blocks.SAND.func_176203_a(7)).get(0);
        assertTrue(registry.isConfiguredLiquid(FluidRegistry.WATER));
        // The 5 configured seconds become 100 ticks, at 20 ticks per second.
        assertEquals(100L, rule.getDelayTicks());
        assertSame(Blocks.GRAVEL.func_176203_a(1), rule.getTarget());
    }

    @Test
    public void compileRejectsUnknownNamesAndUnusableMetadata() {
        // Each case breaks one input: an unknown liquid, an unknown block, a null target metadata,
        // and source metadata 16, one past 0 to 15. The message is matched by substring.
        assertRejected("Unknown liquid", () -> compile("honey", "minecraft:sand", null, 0));
        assertRejected("Unknown block", () -> compile("water", "minecraft:cheese", null, 0));
        assertRejected("Wildcard", () -> compile("water", "minecraft:sand", null, null));
        assertRejected("between 0 and 15", () -> compile("water", "minecraft:sand", 16, 0));
    }

    @Test
    public void chooseDelayTicksAddsWholeSecondsOfRandomDelay() {
        FixedRandom random = new FixedRandom(0);
        // A random delay of 70 ticks holds 3 whole seconds, so the bound is 4 and FixedRandom
        // returns 3. That adds 3 × 20 = 60 ticks, giving 100 + 60 = 160.
        assertEquals(160L, rule("seventy", 1, 100L, 70L).chooseDelayTicks(random));
        assertEquals(4, random.lastBound);
        // 19 ticks hold no whole second, so the bound is 1, the draw is 0 and only the base 100
        // ticks remain.
        assertEquals(100L, rule("nineteen", 1, 100L, 19L).chooseDelayTicks(random));
        assertEquals(1, random.lastBound);
    }
}
