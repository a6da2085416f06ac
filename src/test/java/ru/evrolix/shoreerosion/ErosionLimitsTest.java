package ru.evrolix.shoreerosion;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonObject;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ErosionLimitsTest {
    private GameSession session;

    @After
    public void stopServer() {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void blockChangesBeyondTheLimitWaitForTheNextTicksNearestToThePlayerFirst() throws IOException {
        // Only one block change is allowed per tick.
        startServerWithSettings("maxBlockChangesPerTick", 1);
        session.joinLocal("Player", 0);
        placeSandAroundWater(Blocks.FLOWING_WATER);
        // The first tick's scan schedules all three, due one second later.
        session.tick(21);
        assertEquals(Arrays.asList(Blocks.GRAVEL, Blocks.SAND, Blocks.SAND), blocksBesideWater());
        session.tick(1);
        assertEquals(Arrays.asList(Blocks.GRAVEL, Blocks.GRAVEL, Blocks.SAND), blocksBesideWater());
        session.tick(1);
        assertEquals(3, gravelCount());
    }

    @Test
    public void fullTimerQueueDropsTheTasksOfALiquidUpdateBeyondItsCapacity() throws IOException {
        startServerWithSettings("timerQueueCapacity", 1);
        // No player has joined, so no scan comes back to the water: its one update tick is the
        // only chance to schedule the three blocks.
        placeSandAroundWater(Blocks.FLOWING_WATER);
        // With room for one task, the other two are dropped, and nothing schedules them again.
        session.tick(100);
        assertEquals(1, gravelCount());
    }

    @Test
    public void fullTimerQueuePausesTheScanUntilThereIsRoomAgain() throws IOException {
        startServerWithSettings("timerQueueCapacity", 1);
        session.joinLocal("Player", 0);
        // Still water gives no update tick, so only the scan schedules these blocks.
        placeSandAroundWater(Blocks.WATER);
        // Each task frees the queue's one place when it falls due; the scan then goes on.
        session.tick(30);
        assertEquals(1, gravelCount());
        session.tick(60);
        assertEquals(3, gravelCount());
    }

    private void startServerWithSettings(String setting, int value) throws IOException {
        JsonObject config = GameSession.configWithRules(
                GameSession.gravelRule("sand", "water", "minecraft:sand", 1, "absolute", "{}"));
        config.getAsJsonObject("settings").addProperty(setting, value);
        GameSession.writeConfig(config.toString());
        session = GameSession.start("Player", 1);
    }

    private void placeSandAroundWater(Block water) {
        session.place(3, 64, 0, Blocks.SAND);
        session.place(4, 64, 1, Blocks.SAND);
        session.place(5, 64, 0, Blocks.SAND);
        session.place(4, 64, 0, water);
    }

    /** The blocks beside the water, nearest to the player at the origin first. */
    private List<Block> blocksBesideWater() {
        return Arrays.asList(session.blockAt(3, 64, 0), session.blockAt(4, 64, 1), session.blockAt(5, 64, 0));
    }

    private int gravelCount() {
        return Collections.frequency(blocksBesideWater(), Blocks.GRAVEL);
    }
}
