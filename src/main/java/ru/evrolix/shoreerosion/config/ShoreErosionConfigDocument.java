package ru.evrolix.shoreerosion.config;

import java.util.List;

/**
 * The whole configuration file: common settings and the rule list.
 */
public final class ShoreErosionConfigDocument
{
    private final ErosionSettings settings;
    private final List<RuleDefinition> rules;

    /**
     * Creates a document. The rule list is kept as given, not copied.
     *
     * @param settings common erosion settings
     * @param rules rule definitions in file order
     */
    public ShoreErosionConfigDocument(ErosionSettings settings, List<RuleDefinition> rules)
    {
        this.settings = settings;
        // Anything changed through this list also changes the document.
        this.rules = rules;
    }

    /**
     * Returns the common settings.
     *
     * @return erosion settings
     */
    public ErosionSettings getSettings()
    {
        return settings;
    }

    /**
     * Returns the rules in file order.
     *
     * @return rule definitions
     */
    public List<RuleDefinition> getRules()
    {
        // Returns the live list, not a copy.
        return rules;
    }
}
