/*
 * Pairs a block with optional metadata, where null metadata is a wildcard for every state of that
 * block. matches checks block identity first and then, if metadata is set, the state's metadata
 * number. toFixedState turns a non-wildcard entry into a concrete block state. Equality and
 * hashing both use block identity plus the metadata value.
 */
package ru.evrolix.shoreerosion.rule;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;

public final class ConfiguredBlockState {
    private final Block block;
    private final Integer metadata;

    public ConfiguredBlockState(Block block, Integer metadata) {
        this.block = block;
        this.metadata = metadata;
    }

    public Block getBlock() {
        return block;
    }

    public boolean matches(IBlockState state) {
        if (state.func_177230_c() != block) {
            return false;
        }
        // For example, metadata 3 accepts only states of this block whose metadata converts to 3,
        // while null accepts them all.
        return metadata == null || block.func_176201_c(state) == metadata;
    }

    public IBlockState toFixedState() {
        if (metadata == null) {
            throw new IllegalStateException("A target block state cannot use wildcard metadata");
        }
        return block.func_176203_a(metadata);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConfiguredBlockState)) {
            return false;
        }
        ConfiguredBlockState that = (ConfiguredBlockState) other;
        return block == that.block
            && (metadata == null ? that.metadata == null : metadata.equals(that.metadata));
    }

    @Override
    public int hashCode() {
        // identityHashCode matches the reference comparison that equals applies to the block.
        return 31 * System.identityHashCode(block) + (metadata == null ? 0 : metadata.hashCode());
    }
}
