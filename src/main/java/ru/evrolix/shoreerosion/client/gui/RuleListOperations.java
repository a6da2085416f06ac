/*
 * Static helpers that edit the working list of rules in place: copying, adding, removing and
 * duplicating entries. New rules get unique rule_N ids and are added only while the list holds
 * fewer than 256. Add, remove and copy return the index the caller should select next, or -1 when
 * the list is empty.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.evrolix.shoreerosion.config.RuleDefinition;

final class RuleListOperations {
    private RuleListOperations() {
    }

    static List<RuleDefinition> editableCopy(List<RuleDefinition> rules) {
        List<RuleDefinition> result = new ArrayList<RuleDefinition>(rules.size());
        for (RuleDefinition rule : rules) {
            // Each entry is produced by copyAs with the rule's own id, so ids carry over
            // unchanged.
            result.add(rule.copyAs(rule.getId()));
        }
        return result;
    }

    static int addRule(List<RuleDefinition> rules) {
        // At the cap nothing is added, and the last index is returned so the selection stays on an
        // existing rule.
        if (rules.size() >= 256) {
            return rules.isEmpty() ? -1 : rules.size() - 1;
        }
        rules.add(new RuleDefinition(
                nextRuleId(rules), "water",
                "minecraft:sand", null, "minecraft:gravel",
                0, 120L, 0L, 1));
        return rules.size() - 1;
    }

    static int removeSelected(List<RuleDefinition> rules, int selectedRule) {
        if (rules.isEmpty()) {
            return -1;
        }
        // An out-of-range selection is clamped, so -1 removes the first rule and 99 on a
        // three-rule list removes the last. Afterwards the same index stays selected, or the new
        // last index if the end was removed.
        int index = clamp(selectedRule, 0, rules.size() - 1);
        rules.remove(index);
        return rules.isEmpty() ? -1 : Math.min(index, rules.size() - 1);
    }

    static int copySelected(List<RuleDefinition> rules, int selectedRule) {
        if (rules.isEmpty()) {
            return -1;
        }
        int index = clamp(selectedRule, 0, rules.size() - 1);
        // Duplicating at the cap leaves the list unchanged and keeps the clamped selection.
        if (rules.size() >= 256) {
            return index;
        }
        RuleDefinition copy = rules.get(index).copyAs(nextRuleId(rules));
        rules.add(copy);
        return rules.size() - 1;
    }

    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    static String nextRuleId(List<RuleDefinition> definitions) {
        Set<String> existing = new HashSet<String>();
        int maximum = 0;
        // Only ids with the rule_ prefix and an integer suffix raise the maximum; other ids still
        // join the existing set. For example, ids rule_2, rule_7 and custom give rule_8, and an
        // empty list gives rule_1.
        for (RuleDefinition definition : definitions) {
            String id = definition.getId();
            existing.add(id);
            if (id.startsWith("rule_")) {
                try {
                    maximum = Math.max(
                            maximum, Integer.parseInt(id.substring(5)));
                } catch (NumberFormatException ignored) {
                    // Ids whose suffix is not a number are skipped.
                }
            }
        }
        int candidate = maximum + 1;
        // Steps past any candidate that is already taken, so the returned id never collides with
        // an id in the list.
        while (existing.contains("rule_" + candidate)) {
            candidate++;
        }
        return "rule_" + candidate;
    }
}
