/*
 * Checks a parsed configuration document in two passes. The first pass range-checks every settings
 * value and then every rule's fields, and the first failure rejects the whole document with one
 * message. The second pass filters out rules whose source block, target block or any BLOCK
 * condition names a block that the registry view lacks. The result is invalid with an error
 * string, or valid with either the original document (nothing dropped) or a new document that
 * shares the same settings object and holds only the kept rules, flagged as having removed rules.
 */
package ru.evrolix.shoreerosion.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a configuration document's values against their ranges and drops the rules that name
 * blocks the registry does not hold.
 */
final class ConfigValidator
{
    /**
     * A document with 257 rules is rejected outright, even when every rule would pass its own
     * checks.
     */
    private static final int MAX_RULES = 256;
    /**
     * Both the fixed and the random delay must lie in 0 to 3600 inclusive.
     */
    private static final long MAX_DELAY_SECONDS = 3600L;
    /**
     * Weight bounds are inclusive, so 0 and 65 are both rejected.
     */
    private static final int MIN_WEIGHT = 1;
    private static final int MAX_WEIGHT = 64;

    private ConfigValidator()
    {
    }

    /**
     * Any out-of-range value rejects the whole document. Unknown blocks only drop their rules,
     * because a world may lack a block the file was written for, for example after removing a mod.
     */
    static ConfigValidationResult validate(ShoreErosionConfigDocument document, BlockRegistryView blocks)
    {
        // Settings are checked before any rule, so a document with both bad settings and a bad
        // rule reports only the settings error.
        String error = settingsError(document.getSettings());
        if (error != null)
        {
            return ConfigValidationResult.invalid(error);
        }
        List<RuleDefinition> rules = document.getRules();
        if (rules.size() > MAX_RULES)
        {
            return ConfigValidationResult.invalid("At most " + MAX_RULES + " rules are allowed");
        }
        for (RuleDefinition rule : rules)
        {
            // The id is checked before ruleError so that every later message can name the rule by
            // a real id.
            if (rule.getId() == null || rule.getId().isEmpty())
            {
                return ConfigValidationResult.invalid("A rule has an empty id");
            }
            error = ruleError(rule);
            if (error != null)
            {
                return ConfigValidationResult.invalid("Rule " + rule.getId() + ": " + error);
            }
        }

        // Reached only when every rule passed its range checks, so filtering never runs on a
        // document that is about to be rejected.
        List<RuleDefinition> known = new ArrayList<RuleDefinition>(rules.size());
        for (RuleDefinition rule : rules)
        {
            if (namesOnlyKnownBlocks(rule, blocks))
            {
                known.add(rule);
            }
        }
        // Equal sizes mean no rule was dropped, so the caller gets back the same document object
        // and a false flag.
        if (known.size() == rules.size())
        {
            return ConfigValidationResult.valid(document, false);
        }
        // A document whose rules are all dropped is still valid, just with an empty rule list.
        return ConfigValidationResult.valid(
                new ShoreErosionConfigDocument(document.getSettings(), known), true);
    }

    private static String settingsError(ErosionSettings settings)
    {
        // All the rangeError calls are evaluated as varargs arguments, but the first non-null one
        // in this order wins.
        return firstError(
                rangeError("maxScanColumnsPerTick", settings.getMaxScanColumnsPerTick(),
                        ErosionSettings.MIN_SCAN_COLUMNS_PER_TICK, ErosionSettings.MAX_SCAN_COLUMNS_PER_TICK),
                rangeError("maxScanDepth", settings.getMaxScanDepth(),
                        ErosionSettings.MIN_SCAN_DEPTH, ErosionSettings.MAX_SCAN_DEPTH),
                rangeError("maxExpiredTimersPerTick", settings.getMaxExpiredTimersPerTick(),
                        ErosionSettings.MIN_EXPIRED_TIMERS_PER_TICK,
                        ErosionSettings.MAX_EXPIRED_TIMERS_PER_TICK),
                rangeError("maxBlockChangesPerTick", settings.getMaxBlockChangesPerTick(),
                        ErosionSettings.MIN_BLOCK_CHANGES_PER_TICK,
                        ErosionSettings.MAX_BLOCK_CHANGES_PER_TICK),
                rangeError("timerQueueCapacity", settings.getTimerQueueCapacity(),
                        ErosionSettings.MIN_TIMER_QUEUE_CAPACITY, ErosionSettings.MAX_TIMER_QUEUE_CAPACITY),
                rangeError("readyQueueCapacity", settings.getReadyQueueCapacity(),
                        ErosionSettings.MIN_READY_QUEUE_CAPACITY, ErosionSettings.MAX_READY_QUEUE_CAPACITY),
                rangeError("debugChunkBorderTopY", settings.getDebugChunkBorderTopY(),
                        ErosionSettings.MIN_DEBUG_CHUNK_BORDER_TOP_Y,
                        ErosionSettings.MAX_DEBUG_CHUNK_BORDER_TOP_Y));
    }

    private static String ruleError(RuleDefinition rule)
    {
        return firstError(
                rangeError("delaySeconds", rule.getDelaySeconds(), 0L, MAX_DELAY_SECONDS),
                rangeError("randomDelaySeconds", rule.getRandomDelaySeconds(), 0L, MAX_DELAY_SECONDS),
                rangeError("weight", rule.getWeight(), MIN_WEIGHT, MAX_WEIGHT));
    }

    private static boolean namesOnlyKnownBlocks(RuleDefinition rule, BlockRegistryView blocks)
    {
        // Only the source and target names are checked here; the liquid name is not looked up in
        // the block registry.
        if (!blocks.contains(rule.getSourceBlock()) || !blocks.contains(rule.getTargetBlock()))
        {
            return false;
        }
        for (SpatialOffset offset : SpatialOffset.values())
        {
            SpatialConditionDefinition condition = rule.getSpatialConditionDefinition(offset);
            // Only BLOCK conditions carry a registry name, so other types are skipped; an ABSENT
            // condition naming an unknown block still drops the rule.
            if (condition != null && condition.getType() == SpatialConditionType.BLOCK
                    && !blocks.contains(condition.getRegistryName()))
            {
                return false;
            }
        }
        return true;
    }

    private static String firstError(String... errors)
    {
        for (String error : errors)
        {
            if (error != null)
            {
                return error;
            }
        }
        return null;
    }

    /**
     * Bounds are inclusive and int values widen to long; for example, a weight of 0 yields "weight
     * must be between 1 and 64, but is 0".
     */
    private static String rangeError(String name, long value, long min, long max)
    {
        if (value < min || value > max)
        {
            return name + " must be between " + min + " and " + max + ", but is " + value;
        }
        return null;
    }
}
