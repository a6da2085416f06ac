/*
 * Checks the class transformer that hooks liquid update ticks. One test registers two Forge
 * fluids, one classic and one finite. It sets a one-second sand-to-gravel rule for each of them
 * and for water, then shows that each liquid's own tick erodes sand. The other tests run the
 * transformer directly on class bytes read from the class path. They check that it changes each
 * target, returns its own output unchanged on a second pass, and throws for a target that lacks
 * the update method or has no bytes.
 */
package ru.evrolix.shoreerosion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.google.gson.JsonObject;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fluids.BlockFluidClassic;
import net.minecraftforge.fluids.BlockFluidFinite;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.evrolix.shoreerosion.core.ErosionTransformer;

@RunWith(GameTestRunner.class)
public class TransformerTest {
    /**
     * MUD is a BlockFluidClassic and SLIME a BlockFluidFinite, so each Forge fluid class in
     * TARGETS has a block in the world.
     */
    private static final Fluid MUD = new Fluid("mud");
    private static final Block MUD_BLOCK = new BlockFluidClassic("mud", MUD, Material.WATER);
    private static final Fluid SLIME = new Fluid("slime");
    private static final Block SLIME_BLOCK = new BlockFluidFinite("slime", SLIME, Material.WATER);
    /**
     * The three classes the transformer must change; entries 0 and 2 are reused by the failure
     * test.
     */
    private static final String[] TARGETS = {
        "net.minecraft.block.BlockDynamicLiquid",
        "net.minecraftforge.fluids.BlockFluidClassic",
        "net.minecraftforge.fluids.BlockFluidFinite"
    };

    private final IClassTransformer transformer = new ErosionTransformer();
    private GameSession session;

    @Before
    public void startServerWithOneRulePerLiquid() throws IOException {
        // Registered before the server starts, since the start reads the rules that name these
        // liquids.
        FluidRegistry.registerFluid(MUD.setBlock(MUD_BLOCK));
        FluidRegistry.registerFluid(SLIME.setBlock(SLIME_BLOCK));
        GameSession.writeConfig(GameSession.configWithRules(sandToGravelBeside("water"), sandToGravelBeside("mud"),
                sandToGravelBeside("slime")).toString());
        session = GameSession.start("Player", 1);
    }

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void updateTickOfEachFluidClassReachesTheErosionSystem() {
        // No player has joined, so the scan around players finds nothing: only the liquids' own
        // update ticks can schedule these rules.
        session.place(0, 64, 0, Blocks.SAND);
        session.place(0, 64, 1, Blocks.FLOWING_WATER);
        session.place(4, 64, 0, Blocks.SAND);
        session.place(4, 64, 1, MUD_BLOCK);
        session.place(8, 64, 0, Blocks.SAND);
        session.place(8, 64, 1, SLIME_BLOCK);
        // Forty ticks are two seconds, past each rule's one-second delay with no random part.
        session.tick(40);
        assertEquals(Blocks.GRAVEL, session.blockAt(0, 64, 0));
        assertEquals(Blocks.GRAVEL, session.blockAt(4, 64, 0));
        assertEquals(Blocks.GRAVEL, session.blockAt(8, 64, 0));
    }

    @Test
    public void secondPassOverTransformedClassReturnsItUnchanged() throws IOException {
        for (String target : TARGETS) {
            byte[] original = originalBytes(target);
            // The first pass must change the bytes, and a second pass over its output must return
            // exactly the same bytes.
            byte[] transformed = transformer.transform(target, target, original);
            assertFalse(target, Arrays.equals(original, transformed));
            assertArrayEquals(target, transformed, transformer.transform(target, target, transformed));
        }
    }

    @Test
    public void targetWithoutUpdateTickOrWithoutBytesStopsStartUp() throws IOException {
        // BlockStaticLiquid's bytes, given under BlockDynamicLiquid's name, lack the update method
        // the transformer looks for.
        byte[] withoutUpdateTick = originalBytes("net.minecraft.block.BlockStaticLiquid");
        assertStartUpStops(TARGETS[0], withoutUpdateTick);
        // Null bytes, as for a class the loader could not find, must also stop start-up.
        assertStartUpStops(TARGETS[2], null);
    }

    private void assertStartUpStops(String target, byte[] classBytes) {
        try {
            transformer.transform(target, target, classBytes);
            fail(target + " was accepted without a liquid update method");
        } catch (IllegalStateException expected) {
            // The message must name the target, so a failed start-up shows which class lacked the
            // method.
            assertTrue(expected.getMessage().contains(target));
        }
    }

    private static JsonObject sandToGravelBeside(String liquid) {
        // The liquid name is also used as the rule id, which keeps the three rules distinct.
        return GameSession.gravelRule(liquid, liquid, "minecraft:sand", 1, "absolute", "{}");
    }

    private static byte[] originalBytes(String className) throws IOException {
        return readAll(className.replace('.', '/') + ".class");
    }

    private static byte[] readAll(String resource) throws IOException {
        try (InputStream input = TransformerTest.class.getClassLoader().getResourceAsStream(resource)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte pieces until read returns -1 at the end of the stream.
            for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        }
    }
}
