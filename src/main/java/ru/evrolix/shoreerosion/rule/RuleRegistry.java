/*
 * Immutable index of compiled rules. The constructor rejects duplicate ids, groups rules by source
 * block and collects the set of liquids used. findCandidates returns the rules for a state's
 * block. chooseWeighted then picks one of a candidate list in proportion to the rule weights. size
 * reports the total number of rules.
 */
package ru.evrolix.shoreerosion.rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraftforge.fluids.Fluid;

public final class RuleRegistry {
    private final int ruleCount;
    private final Map<Block, List<ErosionRule>> bySourceBlock;
    private final Set<Fluid> liquids;

    public RuleRegistry(List<ErosionRule> rules) {
        Set<String> ids = new HashSet<String>();
        Map<Block, List<ErosionRule>> sources = new HashMap<Block, List<ErosionRule>>();
        Set<Fluid> configuredLiquids = new HashSet<Fluid>();

        for (ErosionRule rule : rules) {
            // The first duplicate id aborts construction, so no registry exists with a repeated
            // id.
            if (!ids.add(rule.getId())) {
                throw new IllegalArgumentException("Duplicate erosion rule id: " + rule.getId());
            }
            Block sourceBlock = rule.getSource().getBlock();
            List<ErosionRule> sourceRules = sources.get(sourceBlock);
            if (sourceRules == null) {
                sourceRules = new ArrayList<ErosionRule>();
                sources.put(sourceBlock, sourceRules);
            }
            sourceRules.add(rule);
            configuredLiquids.add(rule.getLiquid());
        }

        for (Map.Entry<Block, List<ErosionRule>> entry : sources.entrySet()) {
            // The per-block lists are wrapped after grouping, so the lists findCandidates returns
            // cannot be modified by callers.
            entry.setValue(Collections.unmodifiableList(entry.getValue()));
        }

        this.ruleCount = rules.size();
        this.bySourceBlock = Collections.unmodifiableMap(sources);
        this.liquids = Collections.unmodifiableSet(configuredLiquids);
    }

    public List<ErosionRule> findCandidates(IBlockState state) {
        // The lookup is by block only and ignores metadata, so a returned rule's matchesSource can
        // still be false for this state.
        List<ErosionRule> indexed = bySourceBlock.get(state.func_177230_c());
        return indexed == null ? Collections.<ErosionRule>emptyList() : indexed;
    }

    public int size() {
        return ruleCount;
    }

    public boolean isConfiguredLiquid(Fluid fluid) {
        return fluid != null && liquids.contains(fluid);
    }

    /**
     * Weighted pick: with weights 1 and 3 the total is 4 and the draw falls in [0, 4). A draw
     * below 1 returns the first rule (25%), and anything else returns the second. A single
     * candidate is returned without drawing from the random source.
     */
    public ErosionRule chooseWeighted(List<ErosionRule> candidates, Random random) {
        if (candidates.isEmpty()) {
            return null;
        }
        if (candidates.size() == 1) {
            return candidates.get(0);
        }

        long totalWeight = 0L;
        for (ErosionRule candidate : candidates) {
            totalWeight += candidate.getWeight();
        }
        double selected = random.nextDouble() * totalWeight;
        long cumulative = 0L;
        for (ErosionRule candidate : candidates) {
            cumulative += candidate.getWeight();
            if (selected < cumulative) {
                return candidate;
            }
        }
        // Reached when no cumulative sum exceeds the draw. For example, if every weight is 0, the
        // draw is 0 and the last candidate is returned.
        return candidates.get(candidates.size() - 1);
    }
}
