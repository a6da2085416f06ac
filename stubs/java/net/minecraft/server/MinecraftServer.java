// Stand-in for Minecraft 1.12.2's MinecraftServer, written for Shore Erosion's build and tests: an
// integrated server when it has an owner, a dedicated one otherwise. Its tick runs the scheduled
// tasks, then ticks each world between the START and END world tick events.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.server.management.PlayerList;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Runs only queued tasks and world ticks, with no tick timing, loop thread or saving as in
 * Minecraft.
 */
public class MinecraftServer {
    private final String serverOwner;
    private final PlayerList playerList = new PlayerList();
    private final List<WorldServer> worlds = new ArrayList<WorldServer>();
    private final Queue<Runnable> scheduledTasks = new ArrayDeque<Runnable>();

    public MinecraftServer(String serverOwner) {
        this.serverOwner = serverOwner;
    }

    public boolean func_71264_H() {
        return serverOwner != null;
    }

    public String func_71214_G() {
        return serverOwner;
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public WorldServer createWorld(int dimension) {
        WorldServer world = new WorldServer(this, dimension);
        worlds.add(world);
        return world;
    }

    public void startServer() {
        Loader.instance().post(new FMLServerStartingEvent());
    }

    public void stopServer() {
        Loader.instance().post(new FMLServerStoppingEvent());
        for (Object player : playerList.getPlayers().toArray()) {
            playerList.playerLoggedOut((net.minecraft.entity.player.EntityPlayerMP) player);
        }
        for (WorldServer world : worlds) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
        }
        worlds.clear();
    }

    /**
     * The task is always queued until the next tick, unlike Minecraft, which runs it at once when
     * called on the server thread.
     */
    public void addScheduledTask(Runnable task) {
        scheduledTasks.add(task);
    }

    public void tick() {
        Runnable task;
        while ((task = scheduledTasks.poll()) != null) {
            task.run();
        }
        for (WorldServer world : new ArrayList<WorldServer>(worlds)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.START, world));
            world.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, world));
        }
    }
}
