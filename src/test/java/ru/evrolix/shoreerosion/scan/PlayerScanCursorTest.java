/*
 * Checks the order in which PlayerScanCursor hands out chunk keys: first the centre, then each
 * square ring outward up to the maximum ring, after which nextChunk returns null. Ring r starts at
 * offset (-r, -r) and runs along increasing x, then increasing z, then decreasing x, then
 * decreasing z, giving 8r chunks. The tests also cover when a restart request, a new centre or a
 * new maximum ring takes effect.
 */
package ru.evrolix.shoreerosion.scan;

import static org.junit.Assert.*;

import org.junit.Test;

public class PlayerScanCursorTest {
    /** Centre, ring 1 and ring 2 as offsets from the centre, in the documented emission order. */
    private static final int[][] TWO_RINGS = {
        {0, 0},
        {-1, -1}, {0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0},
        {-2, -2}, {-1, -2}, {0, -2}, {1, -2}, {2, -2}, {2, -1}, {2, 0}, {2, 1},
        {2, 2}, {1, 2}, {0, 2}, {-1, 2}, {-2, 2}, {-2, 1}, {-2, 0}, {-2, -1}
    };

    private static void assertNext(PlayerScanCursor cursor, int chunkX, int chunkZ) {
        assertEquals(Long.valueOf(ChunkKey.of(chunkX, chunkZ)), cursor.nextChunk());
    }

    @Test
    public void emitsTheCentreThenEachRingInOrderAndFinishesAfterTheMaximumRing() {
        // Maximum ring 2 gives 1 + 8 + 16 = 25 chunks around (10, -5).
        PlayerScanCursor cursor = new PlayerScanCursor(10, -5, 2);
        for (int[] offset : TWO_RINGS) {
            assertNext(cursor, 10 + offset[0], -5 + offset[1]);
        }
        assertNull(cursor.nextChunk());
        assertTrue(cursor.isFinished());
        assertNull(cursor.nextChunk());
    }

    @Test
    public void restartRequestedWhileRunningFinishesThePassFirstButAFinishedCursorRestartsAtOnce() {
        // Ring 1 gives 9 chunks, the first nine entries of TWO_RINGS.
        PlayerScanCursor cursor = new PlayerScanCursor(0, 0, 1);
        for (int index = 0; index < 4; index++) {
            cursor.nextChunk();
        }
        // Four chunks are taken. The request lets the pass finish its remaining five chunks and
        // then starts a full pass again from the centre.
        cursor.requestRestart();
        for (int index = 4; index < 9; index++) {
            assertNext(cursor, TWO_RINGS[index][0], TWO_RINGS[index][1]);
        }
        for (int index = 0; index < 9; index++) {
            assertNext(cursor, TWO_RINGS[index][0], TWO_RINGS[index][1]);
        }
        assertNull(cursor.nextChunk());

        // On a finished cursor, the request takes effect at the very next call.
        cursor.requestRestart();
        assertNext(cursor, 0, 0);
    }

    @Test
    public void changingTheCentreOrMaximumRingRestartsButTheSameValuesDoNot() {
        PlayerScanCursor cursor = new PlayerScanCursor(0, 0, 1);
        cursor.nextChunk();
        // The same centre and ring leave the pass alone, so (-1, -1), the second chunk, follows.
        cursor.updateCenter(0, 0);
        cursor.updateMaximumRing(1);
        assertNext(cursor, -1, -1);

        // A new centre restarts at once, and the first ring continues from offset (-1, -1), here
        // (-4, 3).
        cursor.updateCenter(-3, 4);
        assertNext(cursor, -3, 4);
        assertNext(cursor, -4, 3);

        // A negative maximum ring still restarts the cursor but yields only the centre before
        // null, so here it acts like ring 0.
        cursor.updateMaximumRing(-2);
        assertNext(cursor, -3, 4);
        assertNull(cursor.nextChunk());
    }
}
