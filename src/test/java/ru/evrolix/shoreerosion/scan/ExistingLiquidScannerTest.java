/*
 * Drives ExistingLiquidScanner.scanConfiguredLiquids over one column of hand-filled chunk
 * sections, recording each position the visitor sees. It also checks normalizeRoundRobinStart.
 * Blocks sit at x 3, z 5 inside the sections, and the scanner adds the offsets -32 and 16, so
 * visits are reported at x -29 and z 21.
 */
package ru.evrolix.shoreerosion.scan;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.fluids.FluidRegistry;

import org.junit.Test;

import ru.evrolix.shoreerosion.rule.ConfiguredBlockState;
import ru.evrolix.shoreerosion.rule.ErosionRule;
import ru.evrolix.shoreerosion.rule.RuleRegistry;

public class ExistingLiquidScannerTest {
    private static final RuleRegistry WATER_RULES = new RuleRegistry(Arrays.asList(new ErosionRule("rule",
        FluidRegistry.WATER, new ConfiguredBlockState(Blocks.SAND, null), Blocks.GRAVEL.getDefaultState(),
        0L, 0L, 1, null)));

    /**
     * Sixteen sections of 16 rows cover y 0 to 255; a null entry has no section at all.
     */
    private final ExtendedBlockStorage[] sections = new ExtendedBlockStorage[16];
    private final List<String> visited = new ArrayList<String>();

    /**
     * Creates a section on first use. y >> 4 picks the section and y & 15 the row within it; for
     * example, y 69 goes to section 4, row 5.
     */
    private void place(int y, Block block) {
        if (sections[y >> 4] == null) {
            sections[y >> 4] = new ExtendedBlockStorage();
        }
        sections[y >> 4].set(3, y & 15, 5, block.getDefaultState());
    }

    /**
     * The visitor returns true while fewer than visitsBeforePause visits are recorded, so a value
     * of 2 makes it refuse on its second call.
     */
    private int scan(int height, int depth, int visitsBeforePause) {
        return ExistingLiquidScanner.scanConfiguredLiquids(sections, height, 3, 5, depth, WATER_RULES, -32, 16,
            (x, y, z) -> {
                visited.add(x + "," + y + "," + z);
                return visited.size() < visitsBeforePause;
            });
    }

    @Test
    public void normalizeRoundRobinStartWrapsIntoThePlayerRange() {
        // Results fall in 0 to count - 1: 3 with count 3 wraps to 0, -1 with count 3 wraps to 2,
        // and a count of 0 gives 0.
        assertEquals(0, ExistingLiquidScanner.normalizeRoundRobinStart(5, 0));
        assertEquals(0, ExistingLiquidScanner.normalizeRoundRobinStart(3, 3));
        assertEquals(1, ExistingLiquidScanner.normalizeRoundRobinStart(1, 3));
        assertEquals(2, ExistingLiquidScanner.normalizeRoundRobinStart(-1, 3));
    }

    @Test
    public void visitsConfiguredLiquidsTopDownWithinTheDepthWindowAcrossSections() {
        for (int y : new int[] {40, 59, 60, 63, 64, 69, 70}) {
            place(y, Blocks.WATER);
        }
        // Lava is skipped because WATER_RULES configures only water, while FLOWING_WATER at 66 is
        // still visited.
        place(65, Blocks.LAVA);
        place(66, Blocks.FLOWING_WATER);

        // Height 70 and depth 10 cover y 69 down to 60, spanning sections 3 and 4.
        assertEquals(5, scan(70, 10, Integer.MAX_VALUE));
        // y 70 is the height itself and 59 lies below the window, so neither is visited; the order
        // is strictly top-down.
        assertEquals(Arrays.asList("-29,69,21", "-29,66,21", "-29,64,21", "-29,63,21", "-29,60,21"), visited);

        // Depth 40 reaches y 30 through the missing section 2 and the emptied section 1.
        place(20, Blocks.WATER);
        place(20, Blocks.field_150350_a);
        visited.clear();
        // The window y 69 down to 30 adds the water at 59 and 40 to the five earlier visits. 40 is
        // the lowest, so it comes seventh.
        assertEquals(7, scan(70, 40, Integer.MAX_VALUE));
        assertEquals("-29,40,21", visited.get(6));
    }

    @Test
    public void visitorRefusalPausesTheScanImmediately() {
        for (int y : new int[] {60, 61, 62}) {
            place(y, Blocks.WATER);
        }
        // The visitor refuses on its second call, so the scan returns SCAN_PAUSED before it
        // reaches the water at y 60.
        assertEquals(ExistingLiquidScanner.SCAN_PAUSED, scan(64, 8, 2));
        assertEquals(2, visited.size());
    }
}
