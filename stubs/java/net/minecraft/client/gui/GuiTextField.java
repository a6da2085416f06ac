// Stand-in for Minecraft 1.12.2's GuiTextField, written for Shore Erosion's build and tests: a
// focused, enabled field takes typed characters and Backspace at the end of its text, within its
// maximum length and only where its validator accepts the result; drawing does nothing.
package net.minecraft.client.gui;

import com.google.common.base.Predicate;

/**
 * Edits happen only at the end of the text: there is no cursor or selection, so the arrow keys,
 * Delete, clipboard shortcuts and mid-text insertion that the game's field handles are not
 * supported, and the id and font passed in are ignored.
 */
public class GuiTextField extends Gui {
    private static final int KEY_BACK = 14;

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private int maxStringLength = 32;
    private boolean focused;
    private boolean enabled = true;
    private Predicate<String> validator;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void func_146203_f(int length) {
        maxStringLength = length;
        if (text.length() > length) {
            text = text.substring(0, length);
        }
    }

    public void func_175205_a(Predicate<String> validator) {
        this.validator = validator;
    }

    public void func_146180_a(String newText) {
        if (accepts(newText)) {
            text = newText.length() > maxStringLength ? newText.substring(0, maxStringLength) : newText;
        }
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146195_b(boolean isFocused) {
        focused = isFocused;
    }

    public void func_146184_c(boolean isEnabled) {
        enabled = isEnabled;
    }

    public void func_146178_a() {
    }

    public void func_146194_f() {
    }

    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        return focused;
    }

    public boolean func_146201_a(char typedChar, int keyCode) {
        if (!focused) {
            return false;
        }
        if (keyCode == KEY_BACK) {
            if (enabled && !text.isEmpty() && accepts(text.substring(0, text.length() - 1))) {
                text = text.substring(0, text.length() - 1);
            }
            return true;
        }
        if (typedChar < ' ' || typedChar == '\u00a7' || typedChar == 127) {
            return false;
        }
        String candidate = text + typedChar;
        if (enabled && candidate.length() <= maxStringLength && accepts(candidate)) {
            text = candidate;
        }
        return true;
    }

    private boolean accepts(String candidate) {
        return validator == null || validator.apply(candidate);
    }
}
