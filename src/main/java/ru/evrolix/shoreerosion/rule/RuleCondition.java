/*
 * Decides whether a compiled rule's spatial requirements hold at a position in a server world.
 */
package ru.evrolix.shoreerosion.rule;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

public interface RuleCondition {
    boolean matches(WorldServer world, BlockPos position);
}
