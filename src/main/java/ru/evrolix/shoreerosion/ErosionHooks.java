package ru.evrolix.shoreerosion;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

import ru.evrolix.shoreerosion.engine.ErosionManager;

/**
 * Target of the call that ErosionTransformer inserts at the start of each liquid update tick.
 */
public final class ErosionHooks {
    private ErosionHooks() {
    }

    /**
     * Called by inserted code that refers to it by class, name and descriptor, so this static
     * signature must not change.
     */
    public static void onLiquidUpdateTick(World world, BlockPos position) {
        // Client worlds run the same liquid code, but erosion is decided by the server alone.
        if (world instanceof WorldServer) {
            ErosionManager.onLiquidUpdate((WorldServer) world, position);
        }
    }
}
