import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLModContainer;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

import ru.evrolix.shoreerosion.client.debug.ClientConfigState;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigStore;

/**
 * Forge's and Minecraft's part of a short single-player session: the mod is constructed and
 * pre-initialized, an integrated server starts with one world and the local player, a few shore
 * blocks beside flowing water wear away, and the config screen opens from the mod list.
 */
public final class ShoreErosionExampleGame {
    private static final String[] SHORE = {"minecraft:grass", "minecraft:dirt", "minecraft:gravel", "minecraft:stone"};

    private ShoreErosionExampleGame() {
    }

    public static void run() throws Exception {
        // A fresh temporary directory, so each run starts without a config file left by an earlier
        // run.
        File configDirectory = Files.createTempDirectory("shoreerosion-example").toFile();
        FMLModContainer mod = new FMLModContainer(
                Class.forName("ru.evrolix.shoreerosion.ShoreErosion"), Side.CLIENT);
        mod.handle(new FMLPreInitializationEvent(configDirectory));

        MinecraftServer server = new MinecraftServer("Player");
        WorldServer world = server.createWorld(0);
        // Nine chunks around the origin are loaded first; the shore blocks at x 0, 3, 6 and 9 and
        // the player at 0.5, 0.5 all fall inside them.
        for (int chunkX = -1; chunkX <= 1; chunkX++) {
            for (int chunkZ = -1; chunkZ <= 1; chunkZ++) {
                world.func_72863_F().provideChunk(chunkX, chunkZ);
            }
        }
        server.startServer();
        EntityPlayerMP player = new EntityPlayerMP(server, world, UUID.randomUUID(), "Player");
        player.setPosition(0.5D, 65.0D, 0.5D);
        server.func_184103_al().initializeConnectionToPlayer(player,
                Collections.singletonMap(mod.getModId(), mod.getVersion()));
        Minecraft minecraft = Minecraft.func_71410_x();
        minecraft.connectTo(player);

        // One block of each kind on the shore, then flowing water beside each; placing the water
        // asks for its block tick.
        for (int index = 0; index < SHORE.length; index++) {
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(SHORE[index]));
            // Flag 3 both notifies neighbours and sends the change to clients.
            world.func_180501_a(new BlockPos(index * 3, 64, 0), block.getDefaultState(), 3);
        }
        // Water goes in only after every shore block is placed, at z 1, directly beside each block
        // at z 0.
        for (int index = 0; index < SHORE.length; index++) {
            world.func_180501_a(new BlockPos(index * 3, 64, 1), Blocks.FLOWING_WATER.getDefaultState(), 3);
        }
        // The longest default delay is 600 s with up to 300 s more; a second is 20 ticks.
        for (int tick = 0; tick < 901 * 20; tick++) {
            // 901 s at 20 ticks a second is 18020 ticks, one second past the longest 900 s delay.
            server.tick();
            minecraft.runTick();
        }
        for (int index = 0; index < SHORE.length; index++) {
            System.out.println(SHORE[index] + " beside water is now "
                    + world.func_180495_p(new BlockPos(index * 3, 64, 0)).func_177230_c());
        }

        // Opened as the mod list's Config button would open it, but with no parent screen.
        minecraft.func_147108_a(mod.getGuiFactory().createConfigGui(null));
        // A few ticks of both sides, so messages between client and server are handled before the
        // client state is read.
        for (int tick = 0; tick < 3; tick++) {
            server.tick();
            minecraft.runTick();
        }
        System.out.println("The config screen received the server configuration:");
        // getDocument returns the server's document only once a server session has started,
        // otherwise the local file's.
        System.out.println(ShoreErosionConfigStore.serialize(ClientConfigState.getDocument()));
        System.out.println("The player may edit it: " + ClientConfigState.canEditServer());
        server.stopServer();
    }
}
