/*
 * Builds display labels for rule ids from the client's loaded configuration, pairing localized
 * source and target block names. reload must run after the configuration changes. Until then,
 * display keeps returning labels from the previous load.
 */
package ru.evrolix.shoreerosion.client.debug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.evrolix.shoreerosion.client.gui.BlockNames;
import ru.evrolix.shoreerosion.config.RuleDefinition;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;

/**
 * Display names for rule identifiers, built from the loaded configuration using localized block names.
 */
public final class ClientRuleNames {
    private static final Map<String, String> NAMES = new HashMap<String, String>();

    private ClientRuleNames() {
    }

    public static void reload() {
        // Cleared first, so a missing document leaves no labels and display falls back to bare
        // ids.
        NAMES.clear();
        ShoreErosionConfigDocument document = ClientConfigState.getDocument();
        if (document == null) {
            return;
        }
        List<RuleDefinition> definitions = document.getRules();
        // Counts how often each label has appeared. For example, two rules with the same source
        // and target get "A → B" and "A → B #2".
        Map<String, Integer> duplicates = new HashMap<String, Integer>();
        for (int i = 0; i < definitions.size(); i++) {
            RuleDefinition definition = definitions.get(i);
            String base = BlockNames.localized(definition.getSourceBlock())
                    + " \u2192 "
                    + BlockNames.localized(definition.getTargetBlock());
            Integer previous = duplicates.get(base);
            int count = previous == null ? 1 : previous + 1;
            duplicates.put(base, count);
            // A repeated rule id overwrites the earlier entry, so the last definition wins.
            NAMES.put(definition.getId(), count == 1 ? base : base + " #" + count);
        }
    }

    public static String display(String ruleId) {
        String name = NAMES.get(ruleId);
        // Unknown ids are returned unchanged; known ones become "id - label".
        return name == null ? ruleId : ruleId + " - " + name;
    }
}
