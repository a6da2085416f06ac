// Stand-in for Minecraft 1.12.2's TextFormatting, written for Shore Erosion's build and tests.
package net.minecraft.util.text;

public enum TextFormatting {
    GREEN('a'),
    AQUA('b'),
    YELLOW('e');

    private final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
