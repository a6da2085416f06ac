// Stand-in for Forge's GuiUnicodeGlyphButton, written for Shore Erosion's build and tests.
package net.minecraftforge.fml.client.config;

public class GuiUnicodeGlyphButton extends GuiButtonExt {
    public GuiUnicodeGlyphButton(int id, int x, int y, int width, int height, String displayString,
                                 String glyph, float glyphScale) {
        // Glyph and scale are ignored here; Forge draws the glyph.
        super(id, x, y, width, height, displayString);
    }
}
