/*
 * Draws the debug data synchronized into ClientDebugState, and only while activeSettings finds a
 * document, local debug switched on, a synchronized state, a world and a player. The text handler
 * appends queue and chunk counts and, for the block under the crosshair, its task and its chunk to
 * the left HUD column. The world handler draws camera-relative outlines: tasks by TIMER or ready
 * state, and chunk walls from y 0 up to the configured top, optionally under a projection with a
 * farther far plane. Each feature follows its own setting in the current document.
 */
package ru.evrolix.shoreerosion.client.debug;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.Project;

import ru.evrolix.shoreerosion.client.debug.ClientDebugState.ChunkBucket;
import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;
import ru.evrolix.shoreerosion.debug.DebugChunkData;
import ru.evrolix.shoreerosion.debug.DebugChunkState;
import ru.evrolix.shoreerosion.debug.DebugTaskData;
import ru.evrolix.shoreerosion.debug.DebugTaskState;
import ru.evrolix.shoreerosion.scan.ChunkKey;

/**
 * Draws the debug view from the synchronized state: the HUD lines and the task and chunk outlines
 * in the world, each switched by its setting.
 */
public final class ClientDebugRenderer {
    /**
     * Tasks in the TIMER state are drawn in this yellow, every other task in the red below, each
     * only when its setting is on.
     */
    private static final float[] TIMER_TASK_COLOR = {1.0F, 0.8F, 0.0F};
    private static final float[] READY_TASK_COLOR = {1.0F, 0.2F, 0.2F};
    private static final float[] WAITING_CHUNK_COLOR = {0.6F, 0.6F, 0.6F};
    private static final float[] SCANNING_CHUNK_COLOR = {0.2F, 0.7F, 1.0F};
    private static final float[] SCANNED_CHUNK_COLOR = {0.2F, 1.0F, 0.3F};
    private static final float LINE_ALPHA = 0.9F;
    private static final float LINE_WIDTH = 2.0F;
    /**
     * Divides remaining ticks into whole seconds for the HUD.
     */
    private static final int TICKS_PER_SECOND = 20;

    @SubscribeEvent
    public void onRenderText(RenderGameOverlayEvent.Text event) {
        ErosionSettings settings = activeSettings();
        if (settings == null) {
            return;
        }
        ClientDebugState state = ClientDebugState.getInstance();
        List<String> lines = event.getLeft();
        if (settings.isShowQueueCounts()) {
            lines.add(I18n.func_135052_a("shoreerosion.hud.queues",
                    state.getTimerTaskCount(), state.getReadyTaskCount()));
        }
        if (settings.isShowChunkCounts()) {
            lines.add(I18n.func_135052_a("shoreerosion.hud.chunks",
                    state.getTrackedChunkCount(), state.getScannedChunkCount(), state.getChunksPerSecond()));
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        RayTraceResult target = minecraft.field_71476_x;
        // Target lines need a block hit; the count lines above are added even when the crosshair
        // hits nothing.
        if (target == null || target.field_72313_a != RayTraceResult.Type.BLOCK) {
            return;
        }
        BlockPos position = target.func_178782_a();
        DebugTaskData task = settings.isShowTargetBlockInfo() ? state.getTask(position) : null;
        if (task != null) {
            // Clamped at zero so an overdue task shows 0 s, and integer division truncates: 59
            // ticks left show 2 s.
            long ticksLeft = Math.max(0L, task.getExecuteAt() - minecraft.field_71441_e.func_82737_E());
            // The state's enum name, lower-cased, completes the translation key, so TIMER reads
            // shoreerosion.hud.task_state.timer.
            lines.add(I18n.func_135052_a("shoreerosion.hud.task", ClientRuleNames.display(task.getRuleId()),
                    I18n.func_135052_a("shoreerosion.hud.task_state." + lowerCase(task.getState())),
                    ticksLeft / TICKS_PER_SECOND));
        }
        if (settings.isShowTargetChunkInfo()) {
            // An arithmetic shift by 4 floors the division by 16 for negatives too: x = -1 gives
            // chunk -1 and x = 17 gives chunk 1.
            int chunkX = position.func_177958_n() >> 4;
            int chunkZ = position.func_177952_p() >> 4;
            DebugChunkData chunk = state.getChunk(chunkX, chunkZ);
            lines.add(chunk == null
                    ? I18n.func_135052_a("shoreerosion.hud.no_chunk", chunkX, chunkZ)
                    : I18n.func_135052_a("shoreerosion.hud.chunk", chunkX, chunkZ,
                            I18n.func_135052_a("shoreerosion.hud.chunk_state." + lowerCase(chunk.getState())),
                            chunk.getScanProgress()));
        }
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        ErosionSettings settings = activeSettings();
        if (settings == null) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        Entity player = minecraft.field_71439_g;
        float partialTicks = event.getPartialTicks();
        // Each coordinate is interpolated linearly between two stored values by partialTicks; the
        // result is subtracted from every vertex so drawing happens relative to this point.
        double cameraX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks;
        double cameraY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks;
        double cameraZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks;
        int chunkX = (int) Math.floor(cameraX) >> 4;
        int chunkZ = (int) Math.floor(cameraZ) >> 4;
        int radius = minecraft.field_71474_y.field_151451_c;
        int dimension = minecraft.field_71441_e.field_73011_w.getDimension();
        ClientDebugState state = ClientDebugState.getInstance();

        // Each state change made here before drawing has a matching call after it, in reverse
        // order, that undoes it, so the rest of the frame renders as before; blending uses source
        // alpha so the 0.9 line alpha takes effect.
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_187441_d(LINE_WIDTH);
        GlStateManager.func_179132_a(false);
        if (settings.isShowTimerTasks() || settings.isShowReadyTasks()) {
            for (ChunkBucket bucket : state.getVisibleTaskBuckets(chunkX, chunkZ, radius, dimension)) {
                for (DebugTaskData task : bucket.getTasks().values()) {
                    boolean timer = task.getState() == DebugTaskState.TIMER;
                    // A task is drawn only when the setting for its own kind is on; the outer
                    // check just skips the bucket walk when both are off.
                    if (timer ? settings.isShowTimerTasks() : settings.isShowReadyTasks()) {
                        float[] color = timer ? TIMER_TASK_COLOR : READY_TASK_COLOR;
                        // Shifting the box by the negative camera position puts it in
                        // camera-relative coordinates, like the chunk walls.
                        AxisAlignedBB outline = task.getOutline().func_72317_d(-cameraX, -cameraY, -cameraZ);
                        RenderGlobal.func_189697_a(outline, color[0], color[1], color[2], LINE_ALPHA);
                    }
                }
            }
        }
        if (settings.isShowChunkOutlines()) {
            int topY = settings.getDebugChunkBorderTopY();
            boolean extendFarPlane = settings.isExtendDebugFarPlane();
            if (extendFarPlane) {
                // The vanilla far plane follows the render distance and cuts off the far corners
                // and tall walls of the visible chunk square, so it is moved past the farthest one.
                double horizontal = (radius + 1) * 16.0D;
                // Example: radius 8 and camera y 70 with top 256 give horizontal 144 and vertical
                // 186, so the far plane lands at sqrt(2 · 144² + 186²) + 16, about 292; the factor
                // 2 covers the diagonal to a corner of the chunk square.
                double vertical = Math.max(Math.abs(cameraY), Math.abs(topY - cameraY));
                float farDistance = (float) Math.sqrt(2.0D * horizontal * horizontal + vertical * vertical) + 16.0F;
                GlStateManager.func_179128_n(GL11.GL_PROJECTION);
                GlStateManager.func_179094_E();
                GlStateManager.func_179096_D();
                Project.gluPerspective(minecraft.field_71474_y.field_74334_X,
                        minecraft.field_71443_c / (float) minecraft.field_71440_d, 0.05F, farDistance);
                // Switching back to the model-view matrix before drawing keeps the camera
                // transform for the walls; only the projection was replaced.
                GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
            }
            // Passing -cameraY as bottom and topY - cameraY as top spans the walls from world y 0
            // to topY.
            drawChunkBorders(state.getVisibleChunkBuckets(chunkX, chunkZ, radius, dimension),
                    -cameraY, topY - cameraY, cameraX, cameraZ);
            if (extendFarPlane) {
                // The same extendFarPlane value decides both blocks, so the projection saved above
                // is restored only when it was changed.
                GlStateManager.func_179128_n(GL11.GL_PROJECTION);
                GlStateManager.func_179121_F();
                GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
            }
        }
        GlStateManager.func_179132_a(true);
        GlStateManager.func_187441_d(1.0F);
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
    }

    private static ErosionSettings activeSettings() {
        Minecraft minecraft = Minecraft.func_71410_x();
        ShoreErosionConfigDocument document = ClientConfigState.getDocument();
        // Returning null makes both handlers draw nothing, and the world and player checks guard
        // the fields they read afterwards.
        if (document == null || !ClientConfigState.isLocalDebugEnabled()
                || !ClientDebugState.getInstance().isSynchronized()
                || minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return null;
        }
        return document.getSettings();
    }

    /**
     * Each chunk draws its west and north edges, and its east and south edges only where no
     * visible chunk lies beyond them, so an edge between two visible chunks is drawn once.
     */
    private static void drawChunkBorders(List<ChunkBucket> buckets, double bottom, double top,
                                         double cameraX, double cameraZ) {
        // Visible chunks keyed by ChunkKey, so a neighbour lookup is one map access; a chunk not
        // in the map counts as invisible and gets outer walls.
        Map<Long, DebugChunkState> states = new HashMap<Long, DebugChunkState>();
        for (ChunkBucket bucket : buckets) {
            states.put(bucket.getChunkKey(), bucket.getChunkData().getState());
        }
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        for (ChunkBucket bucket : buckets) {
            DebugChunkData chunk = bucket.getChunkData();
            int x = chunk.getChunkX();
            int z = chunk.getChunkZ();
            DebugChunkState own = chunk.getState();
            double minX = x * 16 - cameraX;
            double minZ = z * 16 - cameraZ;
            double maxX = minX + 16.0D;
            double maxZ = minZ + 16.0D;
            // Example: with (0,0) and (1,0) visible, (0,0) skips its east wall and (1,0) draws
            // that shared edge as its west wall, coloured by whichever of the two states has the
            // higher edge priority.
            addWall(buffer, minX, minZ, minX, maxZ, bottom, top, edgeState(own, states.get(ChunkKey.of(x - 1, z))));
            addWall(buffer, minX, minZ, maxX, minZ, bottom, top, edgeState(own, states.get(ChunkKey.of(x, z - 1))));
            if (!states.containsKey(ChunkKey.of(x + 1, z))) {
                addWall(buffer, maxX, minZ, maxX, maxZ, bottom, top, own);
            }
            if (!states.containsKey(ChunkKey.of(x, z + 1))) {
                addWall(buffer, minX, maxZ, maxX, maxZ, bottom, top, own);
            }
        }
        tessellator.func_78381_a();
    }

    private static DebugChunkState edgeState(DebugChunkState own, DebugChunkState neighbour) {
        // Ties and a missing neighbour keep the chunk's own state.
        return neighbour != null && neighbour.getEdgePriority() > own.getEdgePriority() ? neighbour : own;
    }

    private static void addWall(BufferBuilder buffer, double x1, double z1, double x2, double z2,
                                double bottom, double top, DebugChunkState state) {
        float[] color = chunkColor(state);
        // Each wall is four lines: bottom and top edges plus the two vertical ends, so adjacent
        // walls of one chunk overlap at their shared corner line.
        addLine(buffer, x1, bottom, z1, x2, bottom, z2, color);
        addLine(buffer, x1, top, z1, x2, top, z2, color);
        addLine(buffer, x1, bottom, z1, x1, top, z1, color);
        addLine(buffer, x2, bottom, z2, x2, top, z2, color);
    }

    private static void addLine(BufferBuilder buffer, double x1, double y1, double z1,
                                double x2, double y2, double z2, float[] color) {
        // Two vertices per line, matching the GL_LINES mode opened in drawChunkBorders.
        buffer.func_181662_b(x1, y1, z1).func_181666_a(color[0], color[1], color[2], LINE_ALPHA).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(color[0], color[1], color[2], LINE_ALPHA).func_181675_d();
    }

    private static float[] chunkColor(DebugChunkState state) {
        switch (state) {
            case SCANNING:
                return SCANNING_CHUNK_COLOR;
            case SCANNED:
                return SCANNED_CHUNK_COLOR;
            // Every state other than SCANNING and SCANNED, waiting included, is drawn grey.
            default:
                return WAITING_CHUNK_COLOR;
        }
    }

    private static String lowerCase(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }
}
