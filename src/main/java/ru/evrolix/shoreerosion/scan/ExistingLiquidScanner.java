/*
 * Works through loaded chunks not yet scanned for configured liquids, spending a bounded amount of
 * work each tick. Loading a chunk adds it to the unscanned set and asks nearby player cursors to
 * restart, while unloading a chunk drops it. Each tick serves players round robin: a player's
 * cursor proposes chunks ring by ring, and the first unscanned one becomes its current chunk. Up
 * to sixteen of that chunk's 256 columns are then scanned top down, and every configured liquid
 * block is handed to the detector. Progress is stored per chunk, so a partly scanned chunk resumes
 * at its next column.
 */
package ru.evrolix.shoreerosion.scan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.debug.DebugChunkData;
import ru.evrolix.shoreerosion.debug.DebugChunkState;
import ru.evrolix.shoreerosion.debug.ErosionDebugService;
import ru.evrolix.shoreerosion.engine.LiquidContact;
import ru.evrolix.shoreerosion.engine.ShoreDetector;
import ru.evrolix.shoreerosion.rule.RuleRegistry;

/**
 * Schedules loaded chunks per player ring and processes the columns inside one chunk in small turns.
 */
public final class ExistingLiquidScanner {

    /**
     * Returned when the visitor refuses a block; the column then isn't counted as done and is
     * retried later.
     */
    static final int SCAN_PAUSED = -1;

    /**
     * Per-turn caps for one player, plus a per-tick cap on ring positions, so one player can't
     * drain the tick's budgets.
     */
    private static final int MAX_COLUMNS_PER_PLAYER_TURN = 16;
    private static final int MAX_COORDINATES_PER_PLAYER_TURN = 16;
    private static final int MAX_RING_COORDINATES_PER_TICK = 256;

    private final WorldServer world;
    private final ShoreDetector detector;
    private final RuleRegistry ruleRegistry;
    private final ErosionSettings settings;
    private final ErosionDebugService debugService;
    private final BooleanSupplier hasTimerCapacity;
    private final ConfiguredLiquidVisitor detectorVisitor;
    /**
     * Loaded chunks waiting for or partway through a scan; a chunk leaves the set once all 256
     * columns are done, when it unloads, or when it is found no longer loaded at scan time.
     */
    private final Set<Long> unscannedChunks = new HashSet<Long>();
    /**
     * Next column index (0..255) of a partly scanned chunk; an absent entry means the scan starts
     * at column 0.
     */
    private final Map<Long, Integer> scanProgress = new HashMap<Long, Integer>();
    private final Map<UUID, PlayerScanCursor> playerCursors = new HashMap<UUID, PlayerScanCursor>();
    /**
     * Player index that takes the first turn next tick, so the lead rotates between ticks.
     */
    private int roundRobinStart;

    public ExistingLiquidScanner(
        WorldServer world,
        ShoreDetector detector,
        RuleRegistry ruleRegistry,
        ErosionSettings settings,
        ErosionDebugService debugService,
        BooleanSupplier hasTimerCapacity
    ) {
        this.world = world;
        this.detector = detector;
        this.ruleRegistry = ruleRegistry;
        this.settings = settings;
        this.debugService = debugService;
        this.hasTimerCapacity = hasTimerCapacity;
        this.detectorVisitor = new ConfiguredLiquidVisitor() {
            @Override
            public boolean visit(int x, int y, int z) {
                return ExistingLiquidScanner.this.detector.inspectPotentialLiquid(
                    new BlockPos(x, y, z),
                    ExistingLiquidScanner.this.hasTimerCapacity
                );
            }
        };
    }

    public void onChunkLoad(int chunkX, int chunkZ) {
        Long key = ChunkKey.of(chunkX, chunkZ);
        // A chunk already pending is left as is; otherwise any stale progress is dropped so its
        // scan starts from column 0.
        if (!unscannedChunks.add(key)) {
            return;
        }

        scanProgress.remove(key);
        debugService.chunkWaiting(key);

        // Cursors covering this chunk may already have passed its ring, so they must revisit it;
        // requestRestart defers the restart until a running sweep ends.
        for (PlayerScanCursor cursor : playerCursors.values()) {
            if (cursor.isWithinRadius(chunkX, chunkZ)) {
                cursor.requestRestart();
            }
        }
    }

    public void onChunkUnload(int chunkX, int chunkZ) {
        Long key = ChunkKey.of(chunkX, chunkZ);
        unscannedChunks.remove(key);
        scanProgress.remove(key);
        debugService.chunkUnloaded(key);

        for (PlayerScanCursor cursor : playerCursors.values()) {
            // A cursor working on the unloaded chunk drops it and picks a new chunk on its next
            // turn.
            if (key.equals(cursor.getCurrentChunk())) {
                cursor.clearCurrentChunk();
            }
        }
    }

    public void tick() {
        if (unscannedChunks.isEmpty()) {
            return;
        }

        List<EntityPlayerMP> players = synchronizePlayerCursors();
        if (players.isEmpty()) {
            return;
        }

        // Capacity is checked here and again before each turn, so work stops as soon as the
        // supplier reports none.
        if (!hasTimerCapacity.getAsBoolean()) {
            return;
        }

        int remainingColumns = settings.getMaxScanColumnsPerTick();
        int remainingCoordinates = MAX_RING_COORDINATES_PER_TICK;
        int playerCount = players.size();
        int playerIndex = Math.floorMod(roundRobinStart, playerCount);
        int consecutiveIdleTurns = 0;

        // The loop ends when the column budget is spent, when every player in a row did nothing,
        // when capacity runs out, or when nothing is left to scan. For example, with 3 players
        // whose cursors are all finished, three idle turns end the tick.
        while (remainingColumns > 0
            && consecutiveIdleTurns < playerCount
            && hasTimerCapacity.getAsBoolean()) {
            EntityPlayerMP player = players.get(playerIndex);
            PlayerScanCursor cursor = playerCursors.get(player.func_110124_au());
            WorkResult work = serviceCursor(cursor, remainingColumns, remainingCoordinates);
            remainingColumns -= work.columns;
            remainingCoordinates -= work.coordinates;
            if (work.columns == 0 && work.coordinates == 0) {
                consecutiveIdleTurns++;
            } else {
                consecutiveIdleTurns = 0;
            }
            playerIndex = (playerIndex + 1) % playerCount;
            if (unscannedChunks.isEmpty()) {
                break;
            }
        }
        roundRobinStart = normalizeRoundRobinStart(playerIndex, playerCount);
    }

    /**
     * Wraps the next start index into the player range; yields 0 without players to avoid modulo zero.
     */
    static int normalizeRoundRobinStart(int nextPlayerIndex, int playerCount) {
        return playerCount <= 0 ? 0 : Math.floorMod(nextPlayerIndex, playerCount);
    }

    /**
     * Reports every loaded chunk for debugging. A stored progress means SCANNING at that column
     * count, membership in the unscanned set means WAITING at 0, and anything else is reported
     * SCANNED with 256 columns.
     */
    public List<DebugChunkData> snapshotChunks() {
        List<DebugChunkData> result = new ArrayList<DebugChunkData>();
        for (Chunk chunk : world.func_72863_F().func_189548_a()) {
            long chunkKey = ChunkKey.of(chunk.field_76635_g, chunk.field_76647_h);
            Long key = chunkKey;
            Integer progress = scanProgress.get(key);
            if (progress != null) {
                result.add(new DebugChunkData(chunkKey, DebugChunkState.SCANNING, progress));
            } else if (unscannedChunks.contains(key)) {
                result.add(new DebugChunkData(chunkKey, DebugChunkState.WAITING, 0));
            } else {
                result.add(new DebugChunkData(chunkKey, DebugChunkState.SCANNED, 256));
            }
        }
        return result;
    }

    /**
     * Builds this tick's player list and keeps one cursor per player. New players get a cursor
     * centred on their chunk; existing cursors are recentred and resized and restart only on an
     * actual change. Cursors of players no longer listed are removed.
     */
    private List<EntityPlayerMP> synchronizePlayerCursors() {
        List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
        Set<UUID> online = new HashSet<UUID>();
        int loadedRadius = getServerViewDistance();

        for (Object entry : world.field_73010_i) {
            if (!(entry instanceof EntityPlayerMP)) {
                continue;
            }
            EntityPlayerMP player = (EntityPlayerMP) entry;
            players.add(player);
            UUID id = player.func_110124_au();
            online.add(id);

            int chunkX = player.field_70176_ah;
            int chunkZ = player.field_70164_aj;
            PlayerScanCursor cursor = playerCursors.get(id);
            if (cursor == null) {
                cursor = new PlayerScanCursor(chunkX, chunkZ, loadedRadius);
                playerCursors.put(id, cursor);
            } else {
                cursor.updateCenter(chunkX, chunkZ);
                cursor.updateMaximumRing(loadedRadius);
            }
        }

        Iterator<UUID> iterator = playerCursors.keySet().iterator();
        while (iterator.hasNext()) {
            if (!online.contains(iterator.next())) {
                iterator.remove();
            }
        }
        return players;
    }

    private int getServerViewDistance() {
        MinecraftServer server = world.func_73046_m();
        // Without a server or player list the radius is 0, so only each player's own chunk is
        // scanned; negative values are clamped to 0.
        return server != null && server.func_184103_al() != null
            ? Math.max(0, server.func_184103_al().func_72395_o())
            : 0;
    }

    /**
     * One player's turn. It drops a current chunk that is no longer pending, pulls ring positions
     * until one is pending, then scans part of that chunk. For example, with budgets of 300
     * columns and 200 coordinates, the turn is capped at 16 columns and 16 positions.
     */
    private WorkResult serviceCursor(PlayerScanCursor cursor, int columnBudget, int coordinateBudget) {
        int maximumColumns = Math.min(MAX_COLUMNS_PER_PLAYER_TURN, columnBudget);
        int maximumCoordinates = Math.min(MAX_COORDINATES_PER_PLAYER_TURN, coordinateBudget);
        int coordinatesUsed = 0;
        Long selectedChunk = cursor.getCurrentChunk();
        if (selectedChunk != null && !unscannedChunks.contains(selectedChunk)) {
            cursor.clearCurrentChunk();
            selectedChunk = null;
        }
        while (selectedChunk == null && coordinatesUsed < maximumCoordinates) {
            Long candidate = cursor.nextChunk();
            // A finished cursor yields no work, which counts as an idle turn in tick.
            if (candidate == null) {
                return new WorkResult(0, coordinatesUsed);
            }
            coordinatesUsed++;
            if (unscannedChunks.contains(candidate)) {
                selectedChunk = candidate;
                cursor.setCurrentChunk(candidate);
            }
        }
        if (selectedChunk == null) {
            return new WorkResult(0, coordinatesUsed);
        }

        int columnsUsed = scanColumns(selectedChunk, maximumColumns);
        if (!unscannedChunks.contains(selectedChunk)) {
            cursor.clearCurrentChunk();
        }
        return new WorkResult(columnsUsed, coordinatesUsed);
    }

    private int scanColumns(long chunkKey, int maximumColumns) {
        int chunkX = ChunkKey.x(chunkKey);
        int chunkZ = ChunkKey.z(chunkKey);
        Chunk chunk = world.func_72863_F().func_186026_b(chunkX, chunkZ);
        Long boxedKey = chunkKey;
        // A chunk that is no longer loaded is forgotten and reported as unloaded, costing no
        // columns.
        if (chunk == null) {
            unscannedChunks.remove(boxedKey);
            scanProgress.remove(boxedKey);
            debugService.chunkUnloaded(chunkKey);
            return 0;
        }

        Integer storedProgress = scanProgress.get(boxedKey);
        int nextColumn = storedProgress == null ? 0 : storedProgress;
        int processed = 0;
        while (nextColumn < 256 && processed < maximumColumns && hasTimerCapacity.getAsBoolean()) {
            // The low four bits of the column index give local X and the next four give local Z,
            // so column 37 is x=5, z=2.
            int localX = nextColumn & 15;
            int localZ = (nextColumn >>> 4) & 15;
            // A paused column still counts as processed because the detector was already called
            // for it. nextColumn stays put, so the whole column is rescanned from its top next
            // time.
            processed++;
            if (scanConfiguredLiquids(chunk, chunkX, chunkZ, localX, localZ, detectorVisitor) == SCAN_PAUSED) {
                break;
            }
            nextColumn++;
        }

        // Only a complete pass clears the chunk; otherwise the resume point is saved and reported
        // to the debug service.
        if (nextColumn >= 256) {
            unscannedChunks.remove(boxedKey);
            scanProgress.remove(boxedKey);
            debugService.chunkScanned(chunkKey);
        } else {
            scanProgress.put(boxedKey, nextColumn);
            debugService.chunkScanning(chunkKey, nextColumn);
        }
        return processed;
    }

    private int scanConfiguredLiquids(
        Chunk chunk,
        int chunkX,
        int chunkZ,
        int localX,
        int localZ,
        ConfiguredLiquidVisitor visitor
    ) {
        int height = chunk.func_76611_b(localX, localZ);
        return scanConfiguredLiquids(
            chunk.func_76587_i(),
            height,
            localX,
            localZ,
            settings.getMaxScanDepth(),
            ruleRegistry,
            chunkX << 4,
            chunkZ << 4,
            visitor
        );
    }

    static int scanConfiguredLiquids(
        ExtendedBlockStorage[] sections,
        int height,
        int localX,
        int localZ,
        int maximumDepth,
        RuleRegistry ruleRegistry,
        int blockOffsetX,
        int blockOffsetZ,
        ConfiguredLiquidVisitor visitor
    ) {
        // A non-positive height, a non-positive depth or an empty section array yields 0 without
        // visiting anything.
        if (height <= 0 || maximumDepth <= 0 || sections.length == 0) {
            return 0;
        }

        int found = 0;
        // The scanned band is the maximumDepth blocks below height. With height 70 and depth 32, Y
        // runs from 69 down to 38, which spans sections 4 down to 2.
        int lowestY = Math.max(0, height - maximumDepth);
        int highestSection = Math.min(sections.length - 1, (height - 1) >>> 4);
        int lowestSection = lowestY >>> 4;

        for (int sectionIndex = highestSection; sectionIndex >= lowestSection; sectionIndex--) {
            ExtendedBlockStorage section = sections[sectionIndex];
            // Sections equal to the chunk's sentinel, or reporting themselves empty, are skipped
            // whole.
            if (section == Chunk.field_186036_a || section.func_76663_a()) {
                continue;
            }

            // Only the end sections are clipped; in the example, section 2 starts at local Y 6 and
            // section 4 stops at local Y 5.
            int minimumLocalY = sectionIndex == lowestSection ? lowestY & 15 : 0;
            int maximumLocalY = sectionIndex == highestSection ? (height - 1) & 15 : 15;
            for (int localY = maximumLocalY; localY >= minimumLocalY; localY--) {
                if (ruleRegistry.isConfiguredLiquid(
                    LiquidContact.fluidOf(section.func_177485_a(localX, localY, localZ)))) {
                    if (!visitor.visit(
                        blockOffsetX + localX,
                        (sectionIndex << 4) | localY,
                        blockOffsetZ + localZ
                    )) {
                        // Stops at the first refused block. Blocks above it in this column were
                        // already visited and will be visited again when the column is retried.
                        return SCAN_PAUSED;
                    }
                    found++;
                }
            }
        }
        return found;
    }

    private static final class WorkResult {

        private final int columns;
        private final int coordinates;

        private WorkResult(int columns, int coordinates) {
            this.columns = columns;
            this.coordinates = coordinates;
        }
    }

    /**
     * Receives world coordinates of each configured liquid block; returning false pauses the scan.
     */
    interface ConfiguredLiquidVisitor {
        boolean visit(int x, int y, int z);
    }
}
