/*
 * Turns a parsed configuration document into a RuleRegistry, one ErosionRule per RuleDefinition,
 * in document order. Each definition resolves its liquid through FluidRegistry and its blocks
 * through the Forge block registry. Its per-offset spatial conditions become a
 * NeighborPatternCondition. Seconds become ticks at 20 per second. Any unknown name or bad
 * metadata throws IllegalArgumentException, so a document with one bad rule produces no registry
 * at all. Duplicate rule ids are rejected later by RuleRegistry.
 */
package ru.evrolix.shoreerosion.rule;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import ru.evrolix.shoreerosion.config.RuleDefinition;
import ru.evrolix.shoreerosion.config.ShoreErosionConfigDocument;
import ru.evrolix.shoreerosion.config.SpatialConditionDefinition;
import ru.evrolix.shoreerosion.config.SpatialConditionType;
import ru.evrolix.shoreerosion.config.SpatialOffset;
import ru.evrolix.shoreerosion.rule.condition.NeighborCellMatcher;
import ru.evrolix.shoreerosion.rule.condition.NeighborPatternCondition;

public final class RuleCompiler {
    private RuleCompiler() {
    }

    public static RuleRegistry compile(ShoreErosionConfigDocument document) {
        List<ErosionRule> rules = new ArrayList<ErosionRule>(document.getRules().size());
        for (RuleDefinition definition : document.getRules()) {
            rules.add(compileRule(definition));
        }
        return new RuleRegistry(rules);
    }

    private static ErosionRule compileRule(RuleDefinition definition) {
        Fluid liquid = FluidRegistry.getFluid(definition.getLiquid());
        if (liquid == null) {
            throw new IllegalArgumentException("Unknown liquid: " + definition.getLiquid());
        }

        // The source may use wildcard metadata, but the target may not, because toFixedState needs
        // a concrete metadata value.
        ConfiguredBlockState source = configuredState(definition.getSourceBlock(),
            definition.getSourceMetadata(), true);
        ConfiguredBlockState target = configuredState(definition.getTargetBlock(),
            definition.getTargetMetadata(), false);

        Map<SpatialOffset, NeighborCellMatcher> cells =
            new EnumMap<SpatialOffset, NeighborCellMatcher>(SpatialOffset.class);
        // Offsets without a definition are skipped, and the EnumMap keeps the remaining cells in
        // enum order.
        for (SpatialOffset offset : SpatialOffset.values()) {
            SpatialConditionDefinition condition = definition.getSpatialConditionDefinition(offset);
            if (condition == null) {
                continue;
            }
            // Only BLOCK-type conditions name a block to resolve; every other type gets a null
            // state.
            ConfiguredBlockState state = condition.getType() == SpatialConditionType.BLOCK
                ? configuredState(condition.getRegistryName(), condition.getMetadata(), true)
                : null;
            cells.put(offset, new NeighborCellMatcher(condition.getType(), state,
                condition.getMatchMode()));
        }

        // With no neighbour cells the condition stays null, which ErosionRule treats as always
        // matching.
        RuleCondition condition = cells.isEmpty()
            ? null : new NeighborPatternCondition(definition.getPatternMode(), cells);
        // For example, delay 5 and random delay 3 seconds become 100 and 60 ticks.
        return new ErosionRule(definition.getId(), liquid, source, target.toFixedState(),
            definition.getDelaySeconds() * 20L, definition.getRandomDelaySeconds() * 20L,
            definition.getWeight(), condition);
    }

    private static ConfiguredBlockState configuredState(String blockName, Integer metadata,
                                                        boolean wildcardAllowed) {
        ResourceLocation resource = new ResourceLocation(blockName);
        Block block = ForgeRegistries.BLOCKS.getValue(resource);
        // The registry answers an unknown name with its default entry, air, not null.
        if (block == null || !ForgeRegistries.BLOCKS.containsKey(resource)) {
            throw new IllegalArgumentException("Unknown block: " + blockName);
        }
        if (metadata == null && !wildcardAllowed) {
            throw new IllegalArgumentException("Wildcard metadata is not allowed for target states");
        }
        // 0 to 15 is the range of a block's four-bit metadata.
        if (metadata != null && (metadata < 0 || metadata > 15)) {
            throw new IllegalArgumentException("Block metadata must be between 0 and 15");
        }
        return new ConfiguredBlockState(block, metadata);
    }
}
