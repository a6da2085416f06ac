/*
 * Drives the mod's configuration screen in a running game session by clicking buttons by id and
 * typing keys, then reads the configuration file back from disk or checks the client's
 * configuration state. Each test begins with the file deleted, so the server writes the bundled
 * defaults with three rules and an added rule becomes the fourth, at index 3. Button 1100 adds a
 * rule, 2000 is Done, 1200 opens the block picker whose results take ids from 1000, and 12 then
 * 3010 turn local debugging on.
 */
package ru.evrolix.shoreerosion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;
import ru.evrolix.shoreerosion.client.gui.GuiBlockPicker;
import ru.evrolix.shoreerosion.config.ConfigApplyStatus;
import ru.evrolix.shoreerosion.config.RuleDefinition;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigStore;

@RunWith(GameTestRunner.class)
public class ConfigScreenTest {
    /**
     * Backspace is sent as no character with key code 14, which the screen's fields take as
     * deleting one character.
     */
    private static final char BACKSPACE = 0;
    private static final int BACKSPACE_KEY = 14;

    private GameSession session;

    @Before
    public void startServer() {
        GameSession.configFile().delete();
        session = GameSession.start("Player", 1);
    }

    @After
    public void stopServer() throws IOException {
        // Local debugging is static client state, so it is switched off here or it would carry
        // into the next test.
        ClientConfigState.setLocalDebugEnabled(false);
        session.stop();
    }

    @Test
    public void withNoWorldTheScreenAddsARuleTakesATypedDelayAndDoneWritesTheLocalFile() throws IOException {
        GuiScreen screen = GameSession.openConfigScreen();
        GameSession.click(screen, 1100);
        session.tick(1);
        focusDelayField(screen);
        // Three backspaces clear the new rule's three-digit delay, 120, before 45 is typed.
        type(screen, "\b\b\b45");
        GameSession.click(screen, 2000);

        List<RuleDefinition> rules = savedRules();
        assertEquals(4, rules.size());
        assertEquals(45L, rules.get(3).getDelaySeconds());
        assertNull(Minecraft.func_71410_x().getCurrentScreen());
    }

    @Test
    public void anEmptiedDelayFieldKeepsTheRulesDelay() throws IOException {
        GuiScreen screen = GameSession.openConfigScreen();
        GameSession.click(screen, 1100);
        session.tick(1);
        focusDelayField(screen);
        type(screen, "\b\b\b");
        GameSession.click(screen, 2000);

        // With the field left empty, the saved delay stays at the rule's 120 seconds rather than
        // becoming zero.
        assertEquals(120L, savedRules().get(3).getDelaySeconds());
    }

    @Test
    public void theBlockPickerFiltersBySearchAndSetsTheChosenSourceBlock() throws IOException {
        GuiScreen screen = GameSession.openConfigScreen();
        GameSession.click(screen, 1200);
        GuiScreen picker = Minecraft.func_71410_x().getCurrentScreen();
        assertTrue(picker instanceof GuiBlockPicker);
        type(picker, "air");
        session.tick(1);
        // No block matches the search "air", so no result button with id 1000 or more exists.
        assertEquals(0, buttonsFrom(picker, 1000));
        type(picker, "\b\b\bgrav");
        session.tick(1);

        // After "air" is erased and "grav" typed, exactly one result, Gravel, remains.
        assertEquals(1, buttonsFrom(picker, 1000));
        GameSession.click(picker, 1000);
        // Choosing a result returns to the same screen object, not a new one, and button 1200 then
        // shows the picked block's name.
        assertSame(screen, Minecraft.func_71410_x().getCurrentScreen());
        assertEquals("Gravel", GameSession.button(screen, 1200).getDisplayString());
        GameSession.click(screen, 2000);
        assertEquals("minecraft:gravel", savedRules().get(0).getSourceBlock());
    }

    @Test
    public void aNonAdministratorCannotEditButMayTurnOnLocalDebuggingAndDoneJustCloses() throws IOException {
        session.joinLocal("Guest", 0);
        GuiScreen screen = GameSession.openConfigScreen();
        session.tick(1);
        // Guest joined with 0 while the session was started for Player with 1, and after a tick
        // the client reports no right to edit the server.
        assertFalse(ClientConfigState.canEditServer());

        GameSession.click(screen, 1100);
        session.tick(1);
        // Rule buttons have ids 1000 to 1099: still the three rules.
        assertEquals(3, buttonsFrom(screen, 1000) - buttonsFrom(screen, 1100));
        GameSession.click(screen, 12);
        session.tick(1);
        GameSession.click(screen, 3010);
        assertTrue(ClientConfigState.isLocalDebugEnabled());
        GameSession.click(screen, 2000);
        assertNull(Minecraft.func_71410_x().getCurrentScreen());
        // Done only closed the screen: no apply was sent, so no apply result was recorded.
        assertNull(ClientConfigState.getLastApplyResult());
    }

    @Test
    public void anAdministratorsDoneAppliesToTheServerAndClosesOnSuccess() throws IOException {
        session.joinLocal("Player", 0);
        GuiScreen screen = GameSession.openConfigScreen();
        session.tick(1);
        GameSession.click(screen, 1100);
        session.tick(1);
        GameSession.click(screen, 2000);
        // For an administrator Done sends the rules and keeps the screen open until the server's
        // answer arrives on the next tick.
        assertSame(screen, Minecraft.func_71410_x().getCurrentScreen());

        session.tick(1);
        assertEquals(ConfigApplyStatus.SUCCESS, ClientConfigState.getLastApplyResult());
        assertNull(Minecraft.func_71410_x().getCurrentScreen());
        assertEquals(4, savedRules().size());
    }

    /** The delay field starts 2 px right of the liquid button and 61 px below it. */
    private static void focusDelayField(GuiScreen screen) throws IOException {
        GuiButton liquid = GameSession.button(screen, 1203);
        // Adding 3 and 62 to the liquid button's corner clicks one pixel inside the field's
        // top-left corner.
        screen.click(liquid.field_146128_h + 3, liquid.field_146129_i + 62, 0);
    }

    private static void type(GuiScreen screen, String keys) throws IOException {
        for (char key : keys.toCharArray()) {
            if (key == '\b') {
                screen.type(BACKSPACE, BACKSPACE_KEY);
            } else {
                screen.type(key, 0);
            }
        }
    }

    /** Counts the buttons whose id is at least the given one. */
    private static int buttonsFrom(GuiScreen screen, int firstId) {
        int count = 0;
        for (GuiButton button : screen.field_146292_n) {
            if (button.field_146127_k >= firstId) {
                count++;
            }
        }
        return count;
    }

    private static List<RuleDefinition> savedRules() throws IOException {
        // A fresh store reads the directory, so the assertions see what Done wrote to disk rather
        // than any state held in memory.
        return new ShoreErosionConfigStore(GameSession.configDirectory()).load().getRules();
    }
}
