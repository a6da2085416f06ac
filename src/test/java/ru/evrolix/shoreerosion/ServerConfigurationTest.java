/*
 * Exercises how a client edits the server's configuration. The local client requests the document,
 * changes it and applies it. One server tick later, the test reads the apply status, the saved
 * file, the world's behaviour and the reload messages queued for other players. Each test starts
 * its own server, with or without an owning player. The after-method stops that server and deletes
 * the config file.
 */
package ru.evrolix.shoreerosion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;
import ru.evrolix.shoreerosion.config.ConfigApplyStatus;
import ru.evrolix.shoreerosion.config.RuleDefinition;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigStore;
import ru.evrolix.shoreerosion.network.ConfigReloadMessage;

@RunWith(GameTestRunner.class)
public class ServerConfigurationTest {
    private GameSession session;

    @After
    public void stopServerAndRemoveTheFile() {
        session.stop();
        // Also removes the directory a test put in the file's place.
        GameSession.configFile().delete();
    }

    @Test
    public void anAdministratorsApplyIsSavedAndActsInTheWorld() throws IOException {
        start("Player");
        session.joinLocal("Player", 0);
        ShoreErosionConfigDocument document = requestDocument();
        assertTrue(ClientConfigState.canEditServer());
        quickenGrassRule(document);

        ClientConfigState.applyServerConfiguration(document);
        // The result is read only after one tick of server and client, not straight after the
        // apply call.
        session.tick(1);

        assertEquals(ConfigApplyStatus.SUCCESS, ClientConfigState.getLastApplyResult());
        // Rule 0 of the default document is taken as the grass rule, and its new one-second delay
        // must now be in the file.
        assertEquals(1L, savedDocument().getRules().get(0).getDelaySeconds());
        session.place(0, 64, 0, Blocks.GRASS);
        session.place(0, 64, 1, Blocks.FLOWING_WATER);
        // Two seconds is past the one-second delay, which has no random part, so the grass must
        // already be dirt.
        session.tick(2 * 20);
        assertEquals(Blocks.DIRT, session.blockAt(0, 64, 0));
    }

    @Test
    public void aNonAdministratorsApplyIsRefused() throws IOException {
        // With no owner the server is dedicated, so a joined player at permission level 0 is no
        // administrator.
        start(null);
        session.joinLocal("Player", 0);
        ShoreErosionConfigDocument document = requestDocument();
        assertFalse(ClientConfigState.canEditServer());
        byte[] before = Files.readAllBytes(GameSession.configFile().toPath());
        quickenGrassRule(document);

        ClientConfigState.applyServerConfiguration(document);
        session.tick(1);

        assertEquals(ConfigApplyStatus.PERMISSION_DENIED, ClientConfigState.getLastApplyResult());
        // The file is compared byte for byte, so any rewrite, even of the same rules, would fail
        // here.
        assertArrayEquals(before, Files.readAllBytes(GameSession.configFile().toPath()));
    }

    @Test
    public void permissionLevelTwoOrOwningTheIntegratedServerInAnyLetterCaseMakesAnAdministrator() {
        start(null);
        assertTrue(mayEdit("Operator", 2));
        // The next start replaces the session field, and the after-method stops only that last
        // server, so this one is stopped here.
        session.stop();
        start("Player");
        // The owner was started as "Player", so the name "PLAYER" must still count as the owner; a
        // different level-0 name must not.
        assertTrue(mayEdit("PLAYER", 0));
        assertFalse(mayEdit("Guest", 0));
    }

    @Test
    public void anInvalidDocumentAndAFailedSaveAreReportedWithoutAReload() throws IOException {
        start("Player");
        session.joinLocal("Player", 0);
        // A second modded client is joined so the test can show that no reload reaches it after
        // either failure.
        EntityPlayerMP other = session.join("Other", 0, 5.5D, 5.5D, GameSession.MODDED_CLIENT);
        ShoreErosionConfigDocument document = requestDocument();
        byte[] before = Files.readAllBytes(GameSession.configFile().toPath());

        // A weight of 0 makes the document invalid, and the file must keep its earlier bytes.
        document.getRules().get(0).setWeight(0);
        ClientConfigState.applyServerConfiguration(document);
        session.tick(1);
        assertEquals(ConfigApplyStatus.INVALID_DOCUMENT, ClientConfigState.getLastApplyResult());
        assertArrayEquals(before, Files.readAllBytes(GameSession.configFile().toPath()));

        document.getRules().get(0).setWeight(1);
        quickenGrassRule(document);
        // Replacing the file with a directory of the same name makes the save fail while the
        // document itself is valid.
        assertTrue(GameSession.configFile().delete() && GameSession.configFile().mkdir());
        ClientConfigState.applyServerConfiguration(document);
        session.tick(1);
        assertEquals(ConfigApplyStatus.SAVE_FAILED, ClientConfigState.getLastApplyResult());
        // Nothing was installed: the grass rule still waits its two minutes.
        session.place(0, 64, 0, Blocks.GRASS);
        session.place(0, 64, 1, Blocks.FLOWING_WATER);
        session.tick(2 * 20);
        assertEquals(Blocks.GRASS, session.blockAt(0, 64, 0));
        assertEquals(0, reloadsFor(other));
    }

    @Test
    public void onlyClientsReportingExactlyThisVersionAreToldToReload() {
        start("Player");
        session.joinLocal("Player", 0);
        EntityPlayerMP current = session.join("Current", 0, 5.5D, 5.5D, GameSession.MODDED_CLIENT);
        // A client reporting an older version, and one reporting no mods, must both get no reload
        // message.
        EntityPlayerMP older = session.join("Older", 0, 6.5D, 5.5D,
                Collections.singletonMap("shoreerosion", "1.8.2"));
        EntityPlayerMP vanilla = session.join("Vanilla", 0, 7.5D, 5.5D, Collections.<String, String>emptyMap());
        ShoreErosionConfigDocument document = requestDocument();
        quickenGrassRule(document);

        ClientConfigState.applyServerConfiguration(document);
        session.tick(1);

        assertEquals(1, reloadsFor(current));
        assertEquals(0, reloadsFor(older));
        assertEquals(0, reloadsFor(vanilla));
    }

    private void start(String owner) {
        session = GameSession.start(owner, 1);
    }

    private ShoreErosionConfigDocument requestDocument() {
        ClientConfigState.requestServerConfiguration();
        session.tick(1);
        return ClientConfigState.getDocument();
    }

    private boolean mayEdit(String name, int permissionLevel) {
        session.joinLocal(name, permissionLevel);
        requestDocument();
        boolean administrator = ClientConfigState.canEditServer();
        // Disconnecting and ticking once leaves the client unconnected before the next joinLocal.
        Minecraft.func_71410_x().disconnect();
        session.tick(1);
        return administrator;
    }

    private static void quickenGrassRule(ShoreErosionConfigDocument document) {
        // Index 0 is assumed to be the grass rule, and the tests' grass placements rely on that.
        RuleDefinition grass = document.getRules().get(0);
        grass.setDelaySeconds(1L);
        grass.setRandomDelaySeconds(0L);
    }

    private static ShoreErosionConfigDocument savedDocument() throws IOException {
        // Reads the saved file back through the mod's own store rather than parsing the JSON here.
        return new ShoreErosionConfigStore(GameSession.configDirectory()).load();
    }

    private static int reloadsFor(EntityPlayerMP player) {
        // Counts the reload messages still queued on the player's connection; messages of other
        // types are skipped.
        List<IMessage> messages = player.field_71135_a.field_147371_a.getUndeliveredMessages();
        int reloads = 0;
        for (IMessage message : messages) {
            if (message instanceof ConfigReloadMessage) {
                reloads++;
            }
        }
        return reloads;
    }
}
