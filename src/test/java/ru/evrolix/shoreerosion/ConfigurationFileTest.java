/*
 * Checks how server start treats the configuration file: a missing file is replaced by the
 * defaults, a rule naming an unknown block is dropped while the rest still run, and a malformed or
 * out-of-range file leaves the bundled defaults running with the file untouched.
 */
package ru.evrolix.shoreerosion;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.init.Blocks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ConfigurationFileTest {
    private GameSession session;

    @Before
    public void deleteConfigFile() {
        // Deleted before each test so a start with no written file finds it missing.
        GameSession.configFile().delete();
    }

    @After
    public void stopServer() {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void serverStartWritesTheDefaultsWhenTheFileIsMissing() throws IOException {
        session = GameSession.start("Player", 1);
        // Compares parsed JSON trees, so spacing and key order in the written text do not matter.
        assertEquals(GameSession.defaultConfig(), new JsonParser().parse(readConfigFile()));
    }

    @Test
    public void editedFileRunsWithoutTheRuleNamingAnUnknownBlock() throws IOException {
        JsonObject config = GameSession.defaultConfig();
        JsonObject grassToDirt = config.getAsJsonArray("rules").get(0).getAsJsonObject();
        // A 1 s delay with no random part lets grass beside water turn to dirt within the 40 ticks
        // below, 2 s at 20 ticks a second.
        grassToDirt.addProperty("delaySeconds", 1);
        grassToDirt.addProperty("randomDelaySeconds", 0);
        config.getAsJsonArray("rules").get(1).getAsJsonObject().addProperty("sourceBlock", "othermod:clay");
        GameSession.writeConfig(config.toString());
        session = GameSession.start("Player", 1);
        placeGrassBesideWater();
        session.tick(40);
        assertEquals(Blocks.DIRT, session.blockAt(0, 64, 0));
    }

    @Test
    public void malformedFileRunsTheBundledDefaultsAndIsLeftAsItIs() throws IOException {
        assertBundledDefaultsRunAndFileIsLeftWith("{\"settings\": {\"maxScanDepth\": ");
    }

    @Test
    public void fileWithAValueOutOfRangeRunsTheBundledDefaultsAndIsLeftAsItIs() throws IOException {
        JsonObject config = GameSession.defaultConfig();
        JsonObject grassToDirt = config.getAsJsonArray("rules").get(0).getAsJsonObject();
        grassToDirt.addProperty("delaySeconds", 1);
        // A weight of 0 is the out-of-range value that makes the whole file rejected.
        grassToDirt.addProperty("weight", 0);
        assertBundledDefaultsRunAndFileIsLeftWith(config.toString());
    }

    private void assertBundledDefaultsRunAndFileIsLeftWith(String content) throws IOException {
        GameSession.writeConfig(content);
        session = GameSession.start("Player", 1);
        placeGrassBesideWater();
        // The bundled rule turns grass into dirt after 120 s plus up to 60 s.
        session.tick(119 * 20);
        assertEquals(Blocks.GRASS, session.blockAt(0, 64, 0));
        // 62 × 20 more ticks reaches 181 s, past the latest 180 s.
        session.tick(62 * 20);
        assertEquals(Blocks.DIRT, session.blockAt(0, 64, 0));
        assertEquals(content, readConfigFile());
    }

    private void placeGrassBesideWater() {
        session.place(0, 64, 0, Blocks.GRASS);
        session.place(0, 64, 1, Blocks.FLOWING_WATER);
    }

    private static String readConfigFile() throws IOException {
        return new String(Files.readAllBytes(GameSession.configFile().toPath()), StandardCharsets.UTF_8);
    }
}
