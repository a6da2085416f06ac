/*
 * Debugger view of one erosion task: its block position packed into a long, rule id, queue state
 * and executeAt value. from builds it out of an ErosionTask, and write and read carry it over the
 * network in matching field order.
 */
package ru.evrolix.shoreerosion.debug;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.ByteBufUtils;

import ru.evrolix.shoreerosion.task.ErosionTask;

public final class DebugTaskData {
    private final long packedPosition;
    private final String ruleId;
    private final DebugTaskState state;
    private final long executeAt;
    /**
     * Not final and not serialized; getOutline computes it on first use.
     */
    private AxisAlignedBB outline;

    public DebugTaskData(
            long packedPosition,
            String ruleId,
            DebugTaskState state,
            long executeAt) {
        this.packedPosition = packedPosition;
        this.ruleId = ruleId;
        this.state = state;
        this.executeAt = executeAt;
    }

    public static DebugTaskData from(
            ErosionTask task,
            DebugTaskState state) {
        return new DebugTaskData(
                task.getPosition().func_177986_g(),
                task.getRule().getId(),
                state,
                task.getExecuteAt());
    }

    public long getPackedPosition() { return packedPosition; }

    /** Lazily cached outline of the task's block, slightly enlarged. */
    public AxisAlignedBB getOutline() {
        if (outline == null) {
            // Grows the block's unit box by 0.003 on each side, so the box sits just outside the
            // block faces.
            outline = new AxisAlignedBB(BlockPos.func_177969_a(packedPosition))
                    .func_186662_g(0.003D);
        }
        return outline;
    }

    public String getRuleId() { return ruleId; }

    public DebugTaskState getState() { return state; }

    public long getExecuteAt() { return executeAt; }

    public void write(ByteBuf buffer) {
        buffer.writeLong(packedPosition);
        // The variable-length rule id sits between fixed-size fields, so read must consume the
        // fields in exactly this order.
        ByteBufUtils.writeUTF8String(buffer, ruleId);
        buffer.writeByte(state.ordinal());
        buffer.writeLong(executeAt);
    }

    public static DebugTaskData read(ByteBuf buffer) {
        long position = buffer.readLong();
        String ruleId = ByteBufUtils.readUTF8String(buffer);
        int state = buffer.readUnsignedByte();
        long executeAt = buffer.readLong();
        // An ordinal outside DebugTaskState throws ArrayIndexOutOfBoundsException.
        return new DebugTaskData(
                position, ruleId, DebugTaskState.values()[state], executeAt);
    }
}
