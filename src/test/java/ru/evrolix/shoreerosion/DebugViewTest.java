/*
 * Checks the client's erosion debug view against the server. Start writes the bundled defaults
 * with debugging allowed and the grass rule due after exactly 5 s, and placeShore puts grass
 * beside flowing water so one timer task appears. Debugging is turned on through the screen's
 * debug tab or ClientConfigState, and the tests compare ClientDebugState's counts, the HUD lines
 * and the messages sent to the player with the server's queues and settings. They also cover
 * debugging that is refused, switched off, moved to another dimension, reloaded or over the
 * snapshot size limit.
 */
package ru.evrolix.shoreerosion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;
import ru.evrolix.shoreerosion.client.debug.ClientDebugState;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigStore;
import ru.evrolix.shoreerosion.engine.ErosionManager;

@RunWith(GameTestRunner.class)
public class DebugViewTest {
    private GameSession session;
    private EntityPlayerMP player;

    @After
    public void stopServer() throws IOException {
        // The local debug flag is static client state and is reset so no test inherits it.
        ClientConfigState.setLocalDebugEnabled(false);
        session.stop();
    }

    @Test
    public void turningDebugOnInTheDebugTabGivesASnapshotThenDeltasMatchingTheServersQueues() throws Exception {
        start();
        placeShore(0);
        session.tick(10);

        GuiScreen screen = GameSession.openConfigScreen();
        session.tick(1);
        GameSession.click(screen, 12);
        session.tick(1);
        GameSession.click(screen, 3010);
        Minecraft.func_71410_x().func_147108_a(null);
        session.tick(2);

        ClientDebugState state = ClientDebugState.getInstance();
        assertTrue(state.isSynchronized());
        // The first shore's task, scheduled during the 10 earlier ticks, arrives in the snapshot.
        assertEquals(1, state.getTimerTaskCount());
        placeShore(4);
        session.tick(7);
        assertEquals(2, state.getTimerTaskCount());
        // The second task reaches the client as a delta, and its count equals the server's own
        // timer queue.
        assertEquals(ErosionManager.get(session.world).snapshotTimerTasks().size(), state.getTimerTaskCount());
        session.tick(5 * 20);
        assertEquals(Blocks.DIRT, session.blockAt(4, 64, 0));
        // 100 ticks make 5 s, the grass rule's whole delay, so both tasks have run and left both
        // queues.
        assertEquals(0, state.getTimerTaskCount() + state.getReadyTaskCount());
    }

    @Test
    public void aServerThatDoesNotAllowDebuggingSaysSoInTheActionBar() throws IOException {
        // Applied after start set debugEnabled to true, so this pair turns it back to false.
        start("\"debugEnabled\": true", "\"debugEnabled\": false");
        ClientConfigState.setLocalDebugEnabled(true);
        session.tick(2);

        assertEquals(Arrays.asList("shoreerosion.message.debug_disabled_by_server"),
                keys(player.getActionBarMessages()));
        assertFalse(ClientDebugState.getInstance().isSynchronized());
    }

    @Test
    public void turningDebugOffClearsTheViewAndTurningItOnAgainResynchronizes() throws IOException {
        start();
        placeShore(0);
        ClientConfigState.setLocalDebugEnabled(true);
        session.tick(10);

        ClientConfigState.setLocalDebugEnabled(false);
        session.tick(1);
        assertFalse(ClientDebugState.getInstance().isSynchronized());
        // One tick after switching off, the view is unsynchronized and holds no tasks.
        assertEquals(0, ClientDebugState.getInstance().getTimerTaskCount());
        ClientConfigState.setLocalDebugEnabled(true);
        session.tick(2);
        // Switching on again rebuilds the view with the one task still waiting.
        assertEquals(1, ClientDebugState.getInstance().getTimerTaskCount());
    }

    @Test
    public void movingToAnotherWorldEndsTheSessionAndStartsOneThere() throws IOException {
        start();
        WorldServer nether = session.server.createWorld(-1);
        // Creates dimension -1 and loads its chunk 0, 0 before anyone is placed there.
        nether.func_72863_F().provideChunk(0, 0);
        placeShore(0);
        ClientConfigState.setLocalDebugEnabled(true);
        session.tick(10);

        EntityPlayerMP traveller = new EntityPlayerMP(session.server, nether, UUID.randomUUID(), "Traveller");
        session.server.func_184103_al().initializeConnectionToPlayer(traveller, GameSession.MODDED_CLIENT);
        Minecraft.func_71410_x().connectTo(traveller);
        session.tick(1);
        // One tick after the client connects in the other world, the old session is gone.
        assertFalse(ClientDebugState.getInstance().isSynchronized());
        session.tick(2);
        assertEquals(-1, ClientDebugState.getInstance().getDimension());
        // Two ticks later a session for dimension -1 holds no tasks, since the shore is in the
        // starting world.
        assertEquals(0, ClientDebugState.getInstance().getTimerTaskCount());
    }

    @Test
    public void aServerReloadAsksForTheDebugSessionAgain() throws IOException {
        start();
        placeShore(0);
        ClientConfigState.setLocalDebugEnabled(true);
        session.tick(10);
        ClientConfigState.requestServerConfiguration();
        session.tick(1);

        // The reload rebuilds the server's erosion systems, which forget their debug observers.
        ShoreErosionConfigDocument document = ClientConfigState.getDocument();
        // Applies the server's own document with the first rule's delay changed to 6 s.
        document.getRules().get(0).setDelaySeconds(6L);
        ClientConfigState.applyServerConfiguration(document);
        session.tick(3);
        placeShore(4);
        session.tick(7);

        // Both shores counted means the client's session was requested again after the reload and
        // saw the new task.
        assertEquals(2, ClientDebugState.getInstance().getTimerTaskCount());
    }

    @Test
    public void aSnapshotOverTheSizeLimitIsRefusedInTheChat() throws IOException {
        char[] longId = new char[32000];
        Arrays.fill(longId, 'r');
        // Replaces the default rule id with 32000 repeated characters so each task carries a long
        // id.
        start("\"id\": \"rule_1\"", "\"id\": \"" + new String(longId) + "\"");
        // 32 tasks of this rule make a snapshot of about 1000 KiB.
        for (int x = 0; x < 32; x++) {
            placeShore(x);
        }
        session.tick(10);
        ClientConfigState.setLocalDebugEnabled(true);
        session.tick(2);

        assertEquals(Arrays.asList("shoreerosion.message.debug_snapshot_too_large"),
                keys(player.getChatMessages()));
        // The refusal goes to chat, and the client stays unsynchronized.
        assertFalse(ClientDebugState.getInstance().isSynchronized());
    }

    @Test
    public void theHudShowsTheQueuesChunksAndTheLookedAtTaskAsTheyChange() throws IOException {
        start();
        placeShore(0);
        ClientConfigState.setLocalDebugEnabled(true);
        session.tick(10);
        // Points the client's crosshair at the grass so the HUD adds a task line for it; 10 ticks
        // into the 5 s timer, 4.5 s remain, shown as 4s.
        lookAt(0, 64, 0);

        // The first chunk was scanned before the snapshot; the other eight arrived in deltas.
        assertEquals(Arrays.asList("Erosion queues: 1 timer, 0 ready",
                "Erosion chunks: 9 tracked, 9 scanned (8/s)",
                "Erosion task: rule_1 - Grass Block \u2192 Dirt, timer, 4s left",
                "Erosion chunk 0, 0: scanned, 256/256 columns"), hudLines());
        session.tick(5 * 20);
        // After 100 more ticks the task has run, so its line goes and the rate beside the scanned
        // count drops to 0/s.
        assertEquals(Arrays.asList("Erosion queues: 0 timer, 0 ready",
                "Erosion chunks: 9 tracked, 9 scanned (0/s)",
                "Erosion chunk 0, 0: scanned, 256/256 columns"), hudLines());
    }

    @Test
    public void theHudFollowsTheServersDocumentNotTheLocalOne() throws IOException {
        // The client read the defaults at pre-initialization: queue counts shown, grass to dirt.
        start("\"showQueueCounts\": true", "\"showQueueCounts\": false",
                "\"targetBlock\": \"minecraft:dirt\"", "\"targetBlock\": \"minecraft:gravel\"");
        placeShore(0);
        ClientConfigState.setLocalDebugEnabled(true);
        session.tick(10);
        lookAt(0, 64, 0);

        // No queue line appears and the task shows Gravel, so the HUD uses the server's settings
        // and rule, not the client's file.
        assertEquals(Arrays.asList("Erosion chunks: 9 tracked, 9 scanned (8/s)",
                "Erosion task: rule_1 - Grass Block \u2192 Gravel, timer, 4s left",
                "Erosion chunk 0, 0: scanned, 256/256 columns"), hudLines());
    }

    /** Starts a server that allows debugging, its grass rule taking 5 s, with the replacements made. */
    private void start(String... replacements) throws IOException {
        String json = ShoreErosionConfigStore.serialize(
                new ShoreErosionConfigStore(GameSession.configDirectory()).loadDefaults())
                .replace("\"debugEnabled\": false", "\"debugEnabled\": true")
                .replace("\"delaySeconds\": 120", "\"delaySeconds\": 5")
                .replace("\"randomDelaySeconds\": 60", "\"randomDelaySeconds\": 0");
        // Replacements come in pairs, search text then its substitute, and are applied after the
        // three base replacements, so a pair can undo one of them.
        for (int index = 0; index < replacements.length; index += 2) {
            json = json.replace(replacements[index], replacements[index + 1]);
        }
        GameSession.writeConfig(json);
        session = GameSession.start("Player", 1);
        player = session.joinLocal("Player", 0);
    }

    /** Grass at x, 64, 0 with flowing water beside it. */
    private void placeShore(int x) {
        session.place(x, 64, 0, Blocks.GRASS);
        session.place(x, 64, 1, Blocks.FLOWING_WATER);
    }

    private static void lookAt(int x, int y, int z) {
        // Sets the client's current hit result to a block at that position, as if the player
        // looked at it.
        Minecraft.func_71410_x().field_71476_x = new RayTraceResult(RayTraceResult.Type.BLOCK, new BlockPos(x, y, z));
    }

    private static List<String> keys(List<ITextComponent> messages) {
        List<String> keys = new ArrayList<String>();
        for (ITextComponent message : messages) {
            // Every message is taken as a translation, and only its key is kept for comparison.
            keys.add(((TextComponentTranslation) message).getKey());
        }
        return keys;
    }

    private static List<String> hudLines() {
        RenderGameOverlayEvent.Text event =
                new RenderGameOverlayEvent.Text(new ArrayList<String>());
        // Posts an overlay text event with empty lists; whatever handlers on the bus add to its
        // left list are the lines returned.
        MinecraftForge.EVENT_BUS.post(event);
        return event.getLeft();
    }
}
