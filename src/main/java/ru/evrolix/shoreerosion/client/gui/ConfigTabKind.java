/*
 * One constant per config tab, each holding the translation key for its tab label.
 */
package ru.evrolix.shoreerosion.client.gui;

enum ConfigTabKind {
    RULES("shoreerosion.gui.tab.rules"),
    PERFORMANCE("shoreerosion.gui.tab.performance"),
    DEBUG("shoreerosion.gui.tab.debug");

    private final String labelKey;

    ConfigTabKind(String labelKey) { this.labelKey = labelKey; }

    String labelKey() { return labelKey; }
}
