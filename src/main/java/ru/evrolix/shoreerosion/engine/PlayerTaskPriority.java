/*
 * Supplies TaskPriority values for the task queues. distanceSquared is the smallest sum of two
 * squared per-axis deltas between the task position and any EntityPlayerMP in the world's
 * field_73010_i, and epoch is the world's func_82737_E.
 */
package ru.evrolix.shoreerosion.engine;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.WorldServer;

import ru.evrolix.shoreerosion.task.ErosionTask;
import ru.evrolix.shoreerosion.task.TaskPriority;

final class PlayerTaskPriority implements TaskPriority {

    private final WorldServer world;

    PlayerTaskPriority(WorldServer world) {
        this.world = world;
    }

    @Override
    public long distanceSquared(ErosionTask task) {
        BlockPos position = task.getPosition();
        // With no players the result stays Long.MAX_VALUE, so every task ties at the furthest
        // distance.
        long closest = Long.MAX_VALUE;
        for (Object entry : this.world.field_73010_i) {
            if (!(entry instanceof EntityPlayerMP)) {
                continue;
            }
            EntityPlayerMP player = (EntityPlayerMP) entry;
            // Deltas are computed in long so squaring cannot overflow; a delta of 100000 squares
            // to 10000000000, beyond int range.
            long deltaX = (long) position.func_177958_n() - MathHelper.func_76128_c(player.field_70165_t);
            long deltaZ = (long) position.func_177952_p() - MathHelper.func_76128_c(player.field_70161_v);
            long distance = deltaX * deltaX + deltaZ * deltaZ;
            if (distance < closest) {
                closest = distance;
                // A distance of 0 cannot be beaten, so the scan over players stops early.
                if (closest == 0L) {
                    break;
                }
            }
        }
        return closest;
    }

    @Override
    public long epoch() {
        return this.world.func_82737_E();
    }
}
