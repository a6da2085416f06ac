/*
 * Checks the default configuration end to end: grass placed beside flowing water stays grass just
 * before the shortest possible delay, and has turned to dirt once the longest possible delay has
 * passed.
 */
package ru.evrolix.shoreerosion;

import static org.junit.Assert.assertEquals;

import net.minecraft.init.Blocks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ErosionTest {
    private GameSession session;

    @Before
    public void startServer() {
        GameSession.configFile().delete();
        session = GameSession.start("Player", 1);
    }

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void waterBesideGrassTurnsItIntoDirtOnceTheDelayHasPassed() {
        session.joinLocal("Player", 0);
        session.place(0, 64, 0, Blocks.GRASS);
        session.place(0, 64, 1, Blocks.FLOWING_WATER);
        // The default rule waits 120 s plus up to 60 s; a second is 20 ticks.
        session.tick(119 * 20);
        assertEquals(Blocks.GRASS, session.blockAt(0, 64, 0));
        // Together with the 119 s already run, this reaches 181 s, one second past the 180 s
        // maximum of 120 s plus 60 s.
        session.tick(62 * 20);
        assertEquals(Blocks.DIRT, session.blockAt(0, 64, 0));
    }
}
