/*
 * Keeps three versions of the config: the values being edited, the baseline last loaded, and the
 * defaults, and answers "changed" and "default" questions by comparing them. Settings live in a
 * mutable draft and are compared one setting at a time against the value taken from the baseline
 * or default ErosionSettings. Rules are whole lists compared with equals, and the two results are
 * cached. That cache must be refreshed after the live rule list is edited. currentDocument packs
 * the draft and the live rule list into a new document.
 */
package ru.evrolix.shoreerosion.client.gui;

import java.util.List;

import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.config.RuleDefinition;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;

/** Owns the current editor values and compares them with loaded values and defaults. */
final class ConfigEditSession {
    private final ErosionSettings defaultSettings = ErosionSettings.defaults();
    private final List<RuleDefinition> defaultRules;
    /**
     * The live list handed out by rules(); a caller that edits it in place must call
     * refreshRulesState, or rulesChanged and rulesDefault keep answering for the old contents.
     */
    private final List<RuleDefinition> rules;
    private final List<RuleDefinition> baselineRules;
    private final ErosionSettingsDraft settings;
    private ErosionSettings baselineSettings;
    private boolean rulesChanged;
    private boolean rulesAtDefault;

    ConfigEditSession(ShoreErosionConfigDocument loaded, List<RuleDefinition> defaults) {
        this.baselineSettings = loaded.getSettings();
        this.settings = new ErosionSettingsDraft(baselineSettings);
        this.rules = RuleListOperations.editableCopy(loaded.getRules());
        // The baseline comes from its own editableCopy call, so that it stays the comparison point
        // while the working list is edited.
        this.baselineRules = RuleListOperations.editableCopy(loaded.getRules());
        this.defaultRules = RuleListOperations.editableCopy(defaults);
        // Fills the cached flags before any edit, so rulesChanged and rulesDefault are valid as
        // soon as the session exists.
        refreshRulesState();
    }

    ErosionSettingsDraft settings() { return settings; }
    ErosionSettings baselineSettings() { return baselineSettings; }
    ErosionSettings defaultSettings() { return defaultSettings; }
    List<RuleDefinition> rules() { return rules; }
    List<RuleDefinition> baselineRules() { return baselineRules; }
    List<RuleDefinition> defaultRules() { return defaultRules; }

    void loadBaseline(ShoreErosionConfigDocument document) {
        baselineSettings = document.getSettings();
        settings.replaceWith(baselineSettings);
        // baselineRules is final, so it is refilled in place; clearing first keeps entries of the
        // old baseline from surviving.
        baselineRules.clear();
        baselineRules.addAll(RuleListOperations.editableCopy(document.getRules()));
        // Runs after the baseline is refilled, because replaceRules refreshes the cached flags,
        // and refreshing earlier would compare against the old baseline.
        replaceRules(document.getRules());
    }

    void replaceRules(List<RuleDefinition> source) {
        rules.clear();
        rules.addAll(RuleListOperations.editableCopy(source));
        refreshRulesState();
    }

    /** Caches whether the rules differ from the baseline and whether they match the defaults. */
    void refreshRulesState() {
        // List equality is element by element in order, so reordering the same rules counts as a
        // change and as not default.
        rulesChanged = !rules.equals(baselineRules);
        rulesAtDefault = rules.equals(defaultRules);
    }

    void restoreAll(ErosionSettings sourceSettings, List<RuleDefinition> sourceRules) {
        settings.replaceWith(sourceSettings);
        replaceRules(sourceRules);
    }

    void restoreSetting(ConfigSetting setting, ErosionSettings source) {
        settings.restore(setting, source);
    }

    boolean isSettingChanged(ConfigSetting setting) {
        // Compares only this one setting: the draft's value against the same setting extracted
        // from the baseline.
        return !settings.get(setting).equals(ErosionSettingsDraft.from(baselineSettings, setting));
    }

    boolean isSettingDefault(ConfigSetting setting) {
        return settings.get(setting).equals(ErosionSettingsDraft.from(defaultSettings, setting));
    }

    /**
     * With no settings passed this returns false, and allSettingsDefault returns true.
     */
    boolean anySettingChanged(ConfigSetting... selected) {
        for (ConfigSetting setting : selected) if (isSettingChanged(setting)) return true;
        return false;
    }

    boolean allSettingsDefault(ConfigSetting... selected) {
        for (ConfigSetting setting : selected) if (!isSettingDefault(setting)) return false;
        return true;
    }

    boolean rulesChanged() { return rulesChanged; }

    boolean rulesDefault() { return rulesAtDefault; }

    boolean hasAnyChanges() {
        for (ConfigSetting setting : ConfigSetting.values()) if (isSettingChanged(setting)) return true;
        return rulesChanged();
    }

    boolean isCompletelyDefault() {
        for (ConfigSetting setting : ConfigSetting.values()) if (!isSettingDefault(setting)) return false;
        return rulesDefault();
    }

    ShoreErosionConfigDocument currentDocument() {
        // Passes the working rule list itself, together with an immutable snapshot of the draft
        // settings.
        return new ShoreErosionConfigDocument(settings.toImmutable(), rules);
    }
}
