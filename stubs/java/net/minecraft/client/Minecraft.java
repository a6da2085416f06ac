// Stand-in for Minecraft 1.12.2's client, written for Shore Erosion's build and tests: the current
// screen, world, player and connection, scheduled tasks and a tick. It opens no window and draws
// nothing.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Holds one shared client; tests give it a world, player and connection through connectTo and take
 * them away through disconnect.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public WorldClient field_71441_e;
    public EntityPlayerSP field_71439_g;
    public RayTraceResult field_71476_x;
    public final GameSettings field_71474_y = new GameSettings();
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public final FontRenderer field_71466_p = new FontRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final RenderItem renderItem = new RenderItem();
    private final SoundHandler soundHandler = new SoundHandler();
    private final Queue<Runnable> scheduledTasks = new ArrayDeque<Runnable>();
    private NetHandlerPlayClient connection;
    private GuiScreen currentScreen;

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public NetHandlerPlayClient func_147114_u() {
        return connection;
    }

    public GuiScreen getCurrentScreen() {
        return currentScreen;
    }

    /**
     * A null screen is simply cleared here, whereas the game opens its main menu when no world is
     * loaded.
     */
    public void func_147108_a(GuiScreen screen) {
        if (currentScreen != null) {
            currentScreen.func_146281_b();
        }
        currentScreen = screen;
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this);
            screen.setWorldAndResolution(this, resolution.getScaledWidth(), resolution.getScaledHeight());
        }
    }

    /**
     * Always queues the task until the next runTick, whereas the game runs it at once when called
     * on its own thread.
     */
    public void func_152344_a(Runnable task) {
        scheduledTasks.add(task);
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public RenderItem func_175599_af() {
        return renderItem;
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    /** Joins the world of this server-side player, as the player's own client. */
    public void connectTo(EntityPlayerMP serverPlayer) {
        connection = new NetHandlerPlayClient(serverPlayer.field_71135_a.field_147371_a);
        field_71441_e = new WorldClient(serverPlayer.func_71121_q().field_73011_w.getDimension(),
                serverPlayer.func_71121_q().func_82737_E());
        field_71439_g = new EntityPlayerSP(serverPlayer.func_110124_au(), serverPlayer.func_70005_c_());
        field_71439_g.setPosition(serverPlayer.field_70165_t, serverPlayer.field_70163_u, serverPlayer.field_70161_v);
    }

    public void disconnect() {
        if (connection != null) {
            connection.getNetworkManager().setClientHandler(null);
        }
        connection = null;
        field_71441_e = null;
        field_71439_g = null;
        field_71476_x = null;
    }

    /** Runs the scheduled tasks, then one client tick between the START and END tick events. */
    public void runTick() {
        Runnable task;
        while ((task = scheduledTasks.poll()) != null) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (currentScreen != null) {
            currentScreen.func_73876_c();
        }
        if (field_71441_e != null) {
            field_71441_e.setTotalWorldTime(field_71441_e.func_82737_E() + 1L);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
