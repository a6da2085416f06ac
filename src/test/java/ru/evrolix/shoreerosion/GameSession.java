package ru.evrolix.shoreerosion;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLModContainer;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Forge's and Minecraft's part for the tests: the mod constructed and pre-initialized once per
 * class loader, then a server with one world of loaded chunks around the origin, its players and
 * the local client. Tests act on the mod only through the game.
 */
public final class GameSession {
    /**
     * The mod list the local client reports. A client reporting any other version, such as 1.8.2,
     * is not told to reload.
     */
    public static final Map<String, String> MODDED_CLIENT = Collections.singletonMap("shoreerosion", "1.8.3");

    private static FMLModContainer mod;
    private static File configDirectory;

    public final MinecraftServer server;
    public final WorldServer world;

    private GameSession(MinecraftServer server, WorldServer world) {
        this.server = server;
        this.world = world;
    }

    /**
     * Builds the mod once per class loader. The temporary directory is created first because
     * pre-initialization is handed it. If creation throws, mod stays null and the next call tries
     * again.
     */
    public static synchronized FMLModContainer mod() {
        if (mod == null) {
            try {
                configDirectory = Files.createTempDirectory("shoreerosion-test").toFile();
                mod = new FMLModContainer(Class.forName("ru.evrolix.shoreerosion.ShoreErosion"), Side.CLIENT);
            } catch (IOException | ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
            mod.handle(new FMLPreInitializationEvent(configDirectory));
        }
        return mod;
    }

    /** The mod configuration directory; the server's file and the client's files live here. */
    public static File configDirectory() {
        // Forces the mod's construction, so the directory exists before it is returned.
        mod();
        return configDirectory;
    }

    public static File configFile() {
        return new File(configDirectory(), "shoreerosion.json");
    }

    /** The bundled default configuration as the file holds it, for a test to change and write. */
    public static JsonObject defaultConfig() {
        // A missing resource fails here with an exception rather than giving an empty
        // configuration.
        try (Reader defaults = new InputStreamReader(GameSession.class.getClassLoader()
                .getResourceAsStream("assets/shoreerosion/default_config.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(defaults).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** The default configuration with only these rules. */
    public static JsonObject configWithRules(JsonObject... rules) {
        JsonObject config = defaultConfig();
        JsonArray array = new JsonArray();
        for (JsonObject rule : rules) {
            array.add(rule);
        }
        // Replaces the bundled rule list as a whole; passing no rules leaves an empty list.
        config.add("rules", array);
        return config;
    }

    /** A water rule as the file holds it that turns the source block into gravel, with no random delay. */
    public static JsonObject gravelRule(String id, String liquid, String sourceBlock, int delaySeconds,
                                        String patternMode, String conditions) {
        // The values are pasted into the text unescaped, so none may contain a single quote.
        // Conditions must already be JSON text. Gson's lenient parsing accepts the unquoted keys
        // and single-quoted strings.
        return new JsonParser().parse("{id: '" + id + "', liquid: '" + liquid + "', sourceBlock: '" + sourceBlock
                + "', targetBlock: 'minecraft:gravel', targetMetadata: 0, delaySeconds: " + delaySeconds
                + ", randomDelaySeconds: 0, weight: 1, patternMode: '" + patternMode + "', conditions: "
                + conditions + "}").getAsJsonObject();
    }

    /** Writes the server's configuration file, which the next server start reads. */
    public static void writeConfig(String content) {
        try {
            // Creates or overwrites the file; only a server started after this call sees it.
            Files.write(configFile().toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Starts a server (integrated when it has an owner, dedicated otherwise) whose world has the
     * chunks within the radius of chunk 0, 0 loaded.
     */
    public static GameSession start(String owner, int chunkRadius) {
        mod();
        MinecraftServer server = new MinecraftServer(owner);
        WorldServer world = server.createWorld(0);
        // A radius of 1 loads 3 by 3 chunks, covering blocks -16 to 31 on both axes. Every test
        // places its blocks inside this area.
        for (int chunkX = -chunkRadius; chunkX <= chunkRadius; chunkX++) {
            for (int chunkZ = -chunkRadius; chunkZ <= chunkRadius; chunkZ++) {
                world.func_72863_F().provideChunk(chunkX, chunkZ);
            }
        }
        // Chunks are provided before the server starts, so they are already loaded on its first
        // tick.
        server.startServer();
        return new GameSession(server, world);
    }

    /** A player joins at the block position, with the mod list their client reports. */
    public EntityPlayerMP join(String name, int permissionLevel, double x, double z, Map<String, String> clientMods) {
        EntityPlayerMP player = new EntityPlayerMP(server, world, UUID.randomUUID(), name);
        player.setPermissionLevel(permissionLevel);
        // Height 65 stands one block above the row at 64 where tests place blocks.
        player.setPosition(x, 65.0D, z);
        server.func_184103_al().initializeConnectionToPlayer(player, clientMods);
        return player;
    }

    /** A player joins whose client is the one running in this process. */
    public EntityPlayerMP joinLocal(String name, int permissionLevel) {
        EntityPlayerMP player = join(name, permissionLevel, 0.5D, 0.5D, MODDED_CLIENT);
        Minecraft.func_71410_x().connectTo(player);
        return player;
    }

    /** Server ticks, each followed by a client tick. */
    public void tick(int ticks) {
        // Zero or a negative count runs no tick.
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
            Minecraft.func_71410_x().runTick();
        }
    }

    public void place(int x, int y, int z, Block block) {
        world.func_180501_a(new BlockPos(x, y, z), block.getDefaultState(), 3);
    }

    public Block blockAt(int x, int y, int z) {
        IBlockState state = world.func_180495_p(new BlockPos(x, y, z));
        return state.func_177230_c();
    }

    /** Stops the server; the local client leaves and closes its screen. */
    public void stop() {
        // The server stops first. The client then drops its screen and disconnects, and one last
        // client tick lets the disconnect take effect before the next test.
        server.stopServer();
        Minecraft minecraft = Minecraft.func_71410_x();
        minecraft.func_147108_a(null);
        minecraft.disconnect();
        minecraft.runTick();
    }

    /** Opens the config screen through the mod's GUI factory, as the mod list's Config button does. */
    public static GuiScreen openConfigScreen() {
        try {
            // No parent screen is given.
            GuiScreen screen = mod().getGuiFactory().createConfigGui(null);
            Minecraft.func_71410_x().func_147108_a(screen);
            return screen;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public static GuiButton button(GuiScreen screen, int buttonId) {
        for (GuiButton button : screen.field_146292_n) {
            if (button.field_146127_k == buttonId) {
                return button;
            }
        }
        // Fails the calling test rather than returning null.
        throw new AssertionError("No button " + buttonId);
    }

    /** A left click inside the button's top-left corner. */
    public static void click(GuiScreen screen, int buttonId) throws IOException {
        GuiButton button = button(screen, buttonId);
        // One pixel inside the corner so the point lies on the button. Mouse button 0 is the left
        // button.
        screen.click(button.field_146128_h + 1, button.field_146129_i + 1, 0);
    }
}
