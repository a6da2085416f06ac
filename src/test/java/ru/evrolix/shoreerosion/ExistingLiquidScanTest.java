package ru.evrolix.shoreerosion;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import net.minecraft.init.Blocks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ExistingLiquidScanTest {
    private GameSession session;

    @Before
    public void startServerWithTenSecondSandRule() throws IOException {
        // Only this rule is active: sand beside water turns to gravel after 10 s, with no random
        // part, so 11 s is enough.
        GameSession.writeConfig(GameSession.configWithRules(
                GameSession.gravelRule("sand", "water", "minecraft:sand", 10, "absolute", "{}")).toString());
        session = GameSession.start("Player", 1);
    }

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void stillWaterInAChunkWithinViewDistanceIsFoundWithoutALiquidUpdate() {
        // With a view distance of 0 only the player's own chunk is near enough to be scanned.
        session.server.func_184103_al().setViewDistance(0);
        session.joinLocal("Player", 0);
        // Still water never asks for a block tick, so only the scan can find it.
        placeSandBesideStillWater(0);
        // Block x 16 is in chunk 1, beyond view distance 0, so this pair must stay sand.
        placeSandBesideStillWater(16);
        session.tick(11 * 20);
        assertEquals(Blocks.GRAVEL, session.blockAt(0, 64, 0));
        assertEquals(Blocks.SAND, session.blockAt(16, 64, 0));
    }

    @Test
    public void unloadingAChunkCancelsItsTask() {
        session.joinLocal("Player", 0);
        placeSandBesideStillWater(16);
        session.tick(100);
        // Unloading and reloading chunk 1 must drop the task its first scan scheduled.
        session.world.func_72863_F().unloadChunk(1, 0);
        session.world.func_72863_F().provideChunk(1, 0);
        // The pair is placed again in the reloaded chunk.
        placeSandBesideStillWater(16);
        // A task kept over the unload would still fire about ten seconds after the first scan;
        // the reloaded chunk's new task waits ten seconds from its own scan.
        session.tick(150);
        assertEquals(Blocks.SAND, session.blockAt(16, 64, 0));
        session.tick(100);
        assertEquals(Blocks.GRAVEL, session.blockAt(16, 64, 0));
    }

    private void placeSandBesideStillWater(int x) {
        session.place(x, 64, 0, Blocks.SAND);
        session.place(x, 64, 1, Blocks.WATER);
    }
}
