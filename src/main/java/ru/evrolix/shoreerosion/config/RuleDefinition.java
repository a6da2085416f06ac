package ru.evrolix.shoreerosion.config;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

/**
 * Editable erosion rule as the configuration file and the Rules tab hold it.
 */
public final class RuleDefinition
{
    /**
     * The id has no setter; copyAs is the only way to get the same rule under another id.
     */
    private final String id;
    private String liquid;
    private String sourceBlock;
    /**
     * Neither metadata has a setter, so the editor cannot change them; copyAs carries them over
     * unchanged.
     */
    private final Integer sourceMetadata;
    private String targetBlock;
    private final Integer targetMetadata;
    private long delaySeconds;
    private long randomDelaySeconds;
    private int weight;
    /**
     * Stays ABSOLUTE unless setPatternMode is called, because the constructor does not take a
     * mode.
     */
    private NeighborPatternMode patternMode = NeighborPatternMode.ABSOLUTE;
    /**
     * At most one condition per offset. The EnumMap keeps offsets in declaration order, which is
     * the order the file lists them in.
     */
    private final Map<SpatialOffset, SpatialConditionDefinition> conditions =
            new EnumMap<SpatialOffset, SpatialConditionDefinition>(SpatialOffset.class);

    /**
     * Creates a rule with an absolute pattern mode and no conditions.
     *
     * @param id unique rule identifier
     * @param liquid fluid registry name
     * @param sourceBlock registry name of the block that erodes
     * @param sourceMetadata source metadata, or null for any metadata
     * @param targetBlock registry name of the block it becomes
     * @param targetMetadata target metadata
     * @param delaySeconds fixed delay before the change
     * @param randomDelaySeconds largest random delay added to the fixed delay
     * @param weight relative chance of this rule among the rules for the same source
     */
    public RuleDefinition(String id, String liquid, String sourceBlock, Integer sourceMetadata,
                          String targetBlock, Integer targetMetadata, long delaySeconds,
                          long randomDelaySeconds, int weight)
    {
        this.id = id;
        this.liquid = liquid;
        this.sourceBlock = sourceBlock;
        this.sourceMetadata = sourceMetadata;
        this.targetBlock = targetBlock;
        this.targetMetadata = targetMetadata;
        this.delaySeconds = delaySeconds;
        this.randomDelaySeconds = randomDelaySeconds;
        this.weight = weight;
    }

    /**
     * Returns the rule identifier.
     *
     * @return rule id
     */
    public String getId()
    {
        return id;
    }

    /**
     * Returns the liquid that erodes the source block.
     *
     * @return fluid registry name
     */
    public String getLiquid()
    {
        return liquid;
    }

    /**
     * Sets the liquid that erodes the source block.
     *
     * @param liquid fluid registry name
     */
    public void setLiquid(String liquid)
    {
        this.liquid = liquid;
    }

    /**
     * Returns the block that erodes.
     *
     * @return source block registry name
     */
    public String getSourceBlock()
    {
        return sourceBlock;
    }

    /**
     * Sets the block that erodes.
     *
     * @param sourceBlock source block registry name
     */
    public void setSourceBlock(String sourceBlock)
    {
        this.sourceBlock = sourceBlock;
    }

    /**
     * Returns the metadata the source block must have.
     *
     * @return source metadata, or null for any metadata
     */
    public Integer getSourceMetadata()
    {
        return sourceMetadata;
    }

    /**
     * Returns the block the source becomes.
     *
     * @return target block registry name
     */
    public String getTargetBlock()
    {
        return targetBlock;
    }

    /**
     * Sets the block the source becomes.
     *
     * @param targetBlock target block registry name
     */
    public void setTargetBlock(String targetBlock)
    {
        this.targetBlock = targetBlock;
    }

    /**
     * Returns the metadata of the placed target block.
     *
     * @return target metadata
     */
    public Integer getTargetMetadata()
    {
        return targetMetadata;
    }

    /**
     * Returns the fixed delay before the change.
     *
     * @return delay in seconds
     */
    public long getDelaySeconds()
    {
        return delaySeconds;
    }

    /**
     * Sets the fixed delay before the change.
     *
     * @param delaySeconds delay in seconds
     */
    public void setDelaySeconds(long delaySeconds)
    {
        this.delaySeconds = delaySeconds;
    }

    /**
     * Returns the largest random delay added to the fixed delay.
     *
     * @return random delay in seconds
     */
    public long getRandomDelaySeconds()
    {
        return randomDelaySeconds;
    }

    /**
     * Sets the largest random delay added to the fixed delay.
     *
     * @param randomDelaySeconds random delay in seconds
     */
    public void setRandomDelaySeconds(long randomDelaySeconds)
    {
        this.randomDelaySeconds = randomDelaySeconds;
    }

    /**
     * Returns the relative chance of this rule among the rules for the same source.
     *
     * @return weight
     */
    public int getWeight()
    {
        return weight;
    }

    /**
     * Sets the relative chance of this rule among the rules for the same source.
     *
     * @param weight weight
     */
    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    /**
     * Returns how the neighbour conditions are oriented.
     *
     * @return pattern mode
     */
    public NeighborPatternMode getPatternMode()
    {
        return patternMode;
    }

    /**
     * Sets how the neighbour conditions are oriented.
     *
     * @param patternMode pattern mode
     */
    public void setPatternMode(NeighborPatternMode patternMode)
    {
        this.patternMode = patternMode;
    }

    /**
     * Returns the condition of one neighbour cell.
     *
     * @param offset neighbour cell
     * @return condition, or null when the cell is empty
     */
    public SpatialConditionDefinition getSpatialConditionDefinition(SpatialOffset offset)
    {
        return conditions.get(offset);
    }

    /**
     * Sets a present condition of a generic type (AIR, ANY_LIQUID or ANY_FULL_BLOCK) on a cell.
     *
     * @param offset neighbour cell
     * @param type generic condition type
     */
    public void setSpatialCondition(SpatialOffset offset, SpatialConditionType type)
    {
        // This replaces whatever the cell held, including an ABSENT mode, with a PRESENT
        // condition. The name and metadata are null because generic types match no specific block.
        conditions.put(offset, new SpatialConditionDefinition(type, SpatialMatchMode.PRESENT, null, null));
    }

    /**
     * Sets a present condition for a block with any metadata on a cell, or clears the cell.
     *
     * @param offset neighbour cell
     * @param registryName block registry name, or null to clear the cell
     */
    public void setSpatialCondition(SpatialOffset offset, String registryName)
    {
        // A null name clears the cell instead of storing a condition without a block.
        if (registryName == null)
        {
            conditions.remove(offset);
            return;
        }
        conditions.put(offset, new SpatialConditionDefinition(SpatialConditionType.BLOCK,
                SpatialMatchMode.PRESENT, registryName, null));
    }

    /**
     * Sets a fully specified condition on a cell, as read from the file.
     */
    void putSpatialCondition(SpatialOffset offset, SpatialConditionType type, String registryName,
                             Integer metadata, SpatialMatchMode matchMode)
    {
        // Nothing is checked here. The parser passes null name and metadata for every type except
        // BLOCK.
        conditions.put(offset, new SpatialConditionDefinition(type, matchMode, registryName, metadata));
    }

    /**
     * Switches the condition of a cell between present and absent; an empty cell stays empty.
     *
     * @param offset neighbour cell
     */
    public void toggleSpatialMatchMode(SpatialOffset offset)
    {
        SpatialConditionDefinition condition = conditions.get(offset);
        // An empty cell has no mode to flip, so the call does nothing.
        if (condition == null)
        {
            return;
        }
        SpatialMatchMode toggled = condition.getMatchMode() == SpatialMatchMode.PRESENT
                ? SpatialMatchMode.ABSENT : SpatialMatchMode.PRESENT;
        // A new definition is stored instead of changing the old one, because copies made by
        // copyAs share definition instances.
        conditions.put(offset, new SpatialConditionDefinition(condition.getType(), toggled,
                condition.getRegistryName(), condition.getMetadata()));
    }

    /**
     * Returns the rule's {@code conditions} object exactly as the configuration file holds it.
     *
     * @return pretty-printed JSON object
     */
    public String getConditionsJson()
    {
        // Delegates to the store so this text matches what serialize writes for the same rule.
        return ShoreErosionConfigStore.conditionsJson(this);
    }

    /**
     * Copies this rule under another identifier.
     *
     * @param copyId identifier of the copy
     * @return independent copy
     */
    public RuleDefinition copyAs(String copyId)
    {
        RuleDefinition copy = new RuleDefinition(copyId, liquid, sourceBlock, sourceMetadata, targetBlock,
                targetMetadata, delaySeconds, randomDelaySeconds, weight);
        // The pattern mode is not a constructor parameter, so it is copied separately.
        copy.patternMode = patternMode;
        // Condition definitions are immutable, so sharing them keeps the copy independent.
        copy.conditions.putAll(conditions);
        return copy;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof RuleDefinition))
        {
            return false;
        }
        RuleDefinition that = (RuleDefinition) other;
        // Every field counts, including the id, so two rules that differ only in id are not equal.
        // Conditions are compared entry by entry through the map.
        return Objects.equals(id, that.id)
                && Objects.equals(liquid, that.liquid)
                && Objects.equals(sourceBlock, that.sourceBlock)
                && Objects.equals(sourceMetadata, that.sourceMetadata)
                && Objects.equals(targetBlock, that.targetBlock)
                && Objects.equals(targetMetadata, that.targetMetadata)
                && delaySeconds == that.delaySeconds
                && randomDelaySeconds == that.randomDelaySeconds
                && weight == that.weight
                && patternMode == that.patternMode
                && conditions.equals(that.conditions);
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals. Most of them are mutable, so a rule's hash changes after
        // any setter; it must not sit in a hash-based collection while it is being edited.
        return Objects.hash(id, liquid, sourceBlock, sourceMetadata, targetBlock, targetMetadata,
                delaySeconds, randomDelaySeconds, weight, patternMode, conditions);
    }
}
