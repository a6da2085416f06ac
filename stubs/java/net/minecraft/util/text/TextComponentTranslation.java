// Stand-in for Minecraft 1.12.2's TextComponentTranslation, written for Shore Erosion's build and
// tests: it keeps the key for the player to read.
package net.minecraft.util.text;

public class TextComponentTranslation implements ITextComponent {
    private final String key;

    /**
     * Drops formatArgs; Minecraft's keeps them for formatting.
     */
    public TextComponentTranslation(String key, Object... formatArgs) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
