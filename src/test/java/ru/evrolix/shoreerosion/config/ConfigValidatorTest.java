/*
 * Checks that ConfigValidator accepts each bounded setting and rule value at its limits and
 * rejects it one step outside, and that a document may hold at most 256 rules, each with a
 * non-empty id. Every case wraps settings and rules in a ShoreErosionConfigDocument and validates
 * it against a fixed block registry. That registry knows both blocks the helper rules use, so the
 * value under test decides the result.
 */
package ru.evrolix.shoreerosion.config;

import static org.junit.Assert.*;
import static ru.evrolix.shoreerosion.config.ErosionSettings.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ConfigValidatorTest {
    /**
     * A method reference serves as the registry view: a block name is known only if it is one of
     * the two listed.
     */
    private static final BlockRegistryView BLOCKS =
        Arrays.asList("minecraft:sand", "minecraft:gravel")::contains;

    /**
     * Builds a water rule from sand with null source metadata to gravel with metadata 0. Only the
     * delays and the weight vary between tests.
     */
    private static RuleDefinition rule(String id, long delaySeconds, long randomDelaySeconds, int weight) {
        return new RuleDefinition(id, "water", "minecraft:sand", null, "minecraft:gravel",
            0, delaySeconds, randomDelaySeconds, weight);
    }

    private static ConfigValidationResult validate(ErosionSettings settings, List<RuleDefinition> rules) {
        return ConfigValidator.validate(new ShoreErosionConfigDocument(settings, rules), BLOCKS);
    }

    /**
     * True when the default settings, holding just these rules, pass validation.
     */
    private static boolean valid(RuleDefinition... rules) {
        return validate(defaults(), Arrays.asList(rules)).isValid();
    }

    @Test
    public void everySettingIsAcceptedAtItsBoundsAndRejectedJustOutside() {
        // The two arrays are index-aligned, so position field holds the minimum and maximum of one
        // setting. The order matches the int arguments of the ErosionSettings constructor:
        // values[0] to values[5], then values[6] for the debug chunk border top y.
        int[] minimums = {MIN_SCAN_COLUMNS_PER_TICK, MIN_SCAN_DEPTH, MIN_EXPIRED_TIMERS_PER_TICK,
            MIN_BLOCK_CHANGES_PER_TICK, MIN_TIMER_QUEUE_CAPACITY, MIN_READY_QUEUE_CAPACITY, MIN_DEBUG_CHUNK_BORDER_TOP_Y};
        int[] maximums = {MAX_SCAN_COLUMNS_PER_TICK, MAX_SCAN_DEPTH, MAX_EXPIRED_TIMERS_PER_TICK,
            MAX_BLOCK_CHANGES_PER_TICK, MAX_TIMER_QUEUE_CAPACITY, MAX_READY_QUEUE_CAPACITY, MAX_DEBUG_CHUNK_BORDER_TOP_Y};
        for (int field = 0; field < minimums.length; field++) {
            // Indices 0 and 1 are in range, so the assertion expects validity exactly when index <
            // 2. For example, field 1 tried at MIN_SCAN_DEPTH - 1 must fail.
            int[] tried = {minimums[field], maximums[field], minimums[field] - 1, maximums[field] + 1};
            for (int index = 0; index < tried.length; index++) {
                // A fresh in-range baseline is made on each pass, so at most one field is out of
                // bounds at a time.
                int[] values = {256, 8, 128, 32, 16384, 4096, 70};
                values[field] = tried[index];
                // The boolean arguments stay fixed; only the seven int settings are varied.
                ErosionSettings settings = new ErosionSettings(values[0], values[1], values[2], values[3], values[4],
                    values[5], false, true, true, true, true, true, true, true, values[6], true);
                assertEquals("field " + field + " = " + tried[index], index < 2,
                    validate(settings, new ArrayList<RuleDefinition>()).isValid());
            }
        }
    }

    @Test
    public void ruleValuesAreAcceptedAtTheirBoundsAndRejectedJustOutside() {
        assertTrue(valid(rule("low", 0, 0, 1), rule("high", 3600, 3600, 64)));
        // Each invalid rule breaks one bound by one: delay and random delay must lie in 0 to 3600
        // seconds, and weight must lie in 1 to 64.
        List<RuleDefinition> invalid = Arrays.asList(rule("r", -1, 0, 1), rule("r", 3601, 0, 1),
            rule("r", 0, -1, 1), rule("r", 0, 3601, 1), rule("r", 0, 0, 0), rule("r", 0, 0, 65));
        for (RuleDefinition rule : invalid) {
            assertFalse(valid(rule));
        }
    }

    @Test
    public void documentNeedsAtMost256RulesWithNonEmptyIds() {
        List<RuleDefinition> rules = new ArrayList<RuleDefinition>();
        // Exactly 256 distinct ids pass, and adding a 257th rule makes the same document invalid.
        for (int index = 0; index < 256; index++) {
            rules.add(rule("rule_" + index, 0, 0, 1));
        }
        assertTrue(validate(defaults(), rules).isValid());
        rules.add(rule("rule_256", 0, 0, 1));
        assertFalse(validate(defaults(), rules).isValid());
        // An empty id fails even when it belongs to the only rule.
        assertFalse(valid(rule("", 0, 0, 1)));
    }
}
