/*
 * Checks how the neighbour patterns in a rule's conditions decide whether erosion happens. Three
 * one-second rules turn sand, dirt and grass into gravel. The sand rule needs liquid in its north
 * cell and uses the relative pattern mode. The dirt rule needs the same but uses the absolute
 * mode. The grass rule needs no stone directly above. Each test places source blocks beside
 * flowing water, runs 40 ticks (two seconds), and reads which blocks changed.
 */
package ru.evrolix.shoreerosion;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class NeighborPatternTest {
    private static final Block STONE = Blocks.field_150348_b;
    private static final String LIQUID_TO_THE_NORTH = "{north_1: {type: 'any_liquid', mode: 'present'}}";

    private GameSession session;

    @Before
    public void startServerWithPatternRules() throws IOException {
        GameSession.writeConfig(GameSession.configWithRules(
                GameSession.gravelRule("sand", "water", "minecraft:sand", 1, "relative", LIQUID_TO_THE_NORTH),
                GameSession.gravelRule("dirt", "water", "minecraft:dirt", 1, "absolute", LIQUID_TO_THE_NORTH),
                GameSession.gravelRule("grass", "water", "minecraft:grass", 1, "absolute",
                        "{up_1: {type: 'block', block: 'minecraft:stone', mode: 'absent'}}")).toString());
        session = GameSession.start("Player", 1);
    }

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void relativePatternMatchesRotatedLayoutThatItsAbsoluteFormDoesNot() {
        placeWithWaterToTheEast(0, Blocks.SAND);
        placeWithWaterToTheEast(4, Blocks.DIRT);
        // Water at z 0 lies north of the dirt at z 1, which is the only layout here that the
        // absolute dirt rule accepts.
        session.place(8, 64, 1, Blocks.DIRT);
        session.place(8, 64, 0, Blocks.FLOWING_WATER);
        session.tick(40);
        // The water is east of the sand, so this sand can only have matched if the relative rule
        // turned its north cell toward the water.
        assertEquals(Blocks.GRAVEL, session.blockAt(0, 64, 0));
        assertEquals(Blocks.DIRT, session.blockAt(4, 64, 0));
        assertEquals(Blocks.GRAVEL, session.blockAt(8, 64, 1));
    }

    @Test
    public void absentBlockCellMatchesOnlyWhereThatBlockIsMissing() {
        placeWithWaterToTheEast(0, Blocks.GRASS);
        // Stone on top of the first grass fills its up_1 cell, so only the second grass, with
        // nothing above it, may erode.
        session.place(0, 65, 0, STONE);
        placeWithWaterToTheEast(4, Blocks.GRASS);
        session.tick(40);
        assertEquals(Blocks.GRASS, session.blockAt(0, 64, 0));
        assertEquals(Blocks.GRAVEL, session.blockAt(4, 64, 0));
    }

    private void placeWithWaterToTheEast(int x, Block source) {
        session.place(x, 64, 0, source);
        session.place(x + 1, 64, 0, Blocks.FLOWING_WATER);
    }
}
