/*
 * Keeps one lazily created ErosionWorldSystem per WorldServer and routes chunk-load and
 * liquid-update events to it. initialize must run before get can create anything; until then, and
 * after shutdown, get returns null and events are dropped. A newly created system is seeded with
 * every chunk the world's chunk provider currently lists, so chunks loaded before it existed are
 * still scanned.
 */
package ru.evrolix.shoreerosion.engine;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;

import ru.evrolix.shoreerosion.config.ErosionSettings;
import ru.evrolix.shoreerosion.rule.RuleRegistry;

/**
 * Хранит независимый экземпляр ErosionWorldSystem для каждого мира и передает каждый внешнее событие нужной системе.
 */
public final class ErosionManager {

    /**
     * Keyed by reference identity rather than equals, so each world instance gets its own system.
     */
    private static final Map<WorldServer, ErosionWorldSystem> SYSTEMS = new IdentityHashMap<WorldServer, ErosionWorldSystem>();

    private static ErosionSettings settings;
    private static RuleRegistry ruleRegistry;

    private ErosionManager() {
    }

    public static void initialize(ErosionSettings configuredSettings, RuleRegistry configuredRules) {
        SYSTEMS.clear();
        settings = configuredSettings;
        ruleRegistry = configuredRules;
    }

    public static ErosionWorldSystem get(WorldServer world) {
        if (settings == null || ruleRegistry == null) {
            return null;
        }

        ErosionWorldSystem system = SYSTEMS.get(world);
        if (system == null) {
            system = new ErosionWorldSystem(world, settings, ruleRegistry);
            SYSTEMS.put(world, system);
            // Chunks loaded before this system existed never reached it through onChunkLoad, so
            // they are replayed here.
            for (Chunk chunk : world.func_72863_F().func_189548_a()) {
                system.onChunkLoad(chunk.field_76635_g, chunk.field_76647_h);
            }
        }
        return system;
    }

    public static void onChunkLoad(WorldServer world, int chunkX, int chunkZ) {
        // Read before get: if get has to create the system, creation already replays the loaded
        // chunks, so the event is forwarded only to a system that existed before this call.
        ErosionWorldSystem existingSystem = SYSTEMS.get(world);
        ErosionWorldSystem system = get(world);
        if (system != null && existingSystem != null) {
            system.onChunkLoad(chunkX, chunkZ);
        }
    }

    public static void onLiquidUpdate(WorldServer world, BlockPos position) {
        ErosionWorldSystem system = get(world);
        if (system != null) {
            system.inspectPotentialLiquid(position);
        }
    }

    /**
     * Drops the world's system with all its queued tasks; a later get for the same world builds a
     * fresh one.
     */
    public static void remove(WorldServer world) {
        SYSTEMS.remove(world);
    }

    public static void shutdown() {
        SYSTEMS.clear();
        settings = null;
        ruleRegistry = null;
    }
}
