// Stand-in for Minecraft 1.12.2's FontRenderer, written for Shore Erosion's build and tests: every
// character is six pixels wide, formatting codes take no width, and drawing does nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    private static final int CHARACTER_WIDTH = 6;

    public final int field_78288_b = 9;

    public int func_78256_a(String text) {
        int width = 0;
        for (int index = 0; index < text.length(); index++) {
            if (text.charAt(index) == '\u00a7') {
                index++;
            } else {
                width += CHARACTER_WIDTH;
            }
        }
        return width;
    }

    public String func_78269_a(String text, int width) {
        int end = 0;
        while (end < text.length() && func_78256_a(text.substring(0, end + 1)) <= width) {
            end++;
        }
        return text.substring(0, end);
    }

    /** Breaks the text at spaces, or inside a word longer than the width, into lines that fit. */
    public List<String> func_78271_c(String text, int width) {
        // Formatting codes are not carried onto the next line here, as Minecraft's wrapping does.
        List<String> lines = new ArrayList<String>();
        String rest = text;
        while (!rest.isEmpty()) {
            String fitting = func_78269_a(rest, width);
            if (fitting.isEmpty()) {
                fitting = rest.substring(0, 1);
            } else if (fitting.length() < rest.length() && fitting.lastIndexOf(' ') > 0) {
                fitting = fitting.substring(0, fitting.lastIndexOf(' '));
            }
            lines.add(fitting);
            rest = rest.substring(fitting.length());
            if (rest.startsWith(" ")) {
                rest = rest.substring(1);
            }
        }
        return lines;
    }

    public int func_175063_a(String text, float x, float y, int color) {
        return (int) x + func_78256_a(text);
    }
}
