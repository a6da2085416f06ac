/*
 * Converts between the text of shoreerosion.json and ShoreErosionConfigDocument objects. load
 * reads the file from the store's directory, or, when it is missing, parses the bundled defaults
 * resource, writes it to disk and returns it; save writes what serialize produces. parse is strict
 * about structure: a missing field, a wrong JSON kind or an unknown lowercase enum name raises
 * IllegalArgumentException, while value ranges and block names are left to ConfigValidator. The
 * write and read helpers for settings, rules and conditions must use the same field names, or a
 * saved file will not load again.
 */
package ru.evrolix.shoreerosion.config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Reads and writes the configuration file {@code shoreerosion.json} and the bundled defaults.
 */
public final class ShoreErosionConfigStore
{
    /**
     * The file is always resolved against the store's directory, both for reading and for writing.
     */
    private static final String FILE_NAME = "shoreerosion.json";
    /**
     * The leading slash makes getResourceAsStream resolve the path from the classpath root rather
     * than from this class's package.
     */
    private static final String DEFAULTS_RESOURCE = "/assets/shoreerosion/default_config.json";
    /**
     * serializeNulls keeps null metadata in the output as "metadata": null instead of dropping the
     * key; readMetadata treats both forms as the wildcard.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
    private final File directory;

    /**
     * Creates a store for the configuration file in a directory.
     *
     * @param directory directory holding {@code shoreerosion.json}
     */
    public ShoreErosionConfigStore(File directory)
    {
        this.directory = directory;
    }

    /**
     * Reads the configuration file, first writing it from the bundled defaults when it is missing.
     *
     * @return configuration document
     * @throws IOException when the file cannot be read or written
     * @throws IllegalArgumentException when the file is not a well-formed document
     */
    public ShoreErosionConfigDocument load() throws IOException
    {
        File file = new File(directory, FILE_NAME);
        // A missing file is created from the defaults before returning them; if that write fails,
        // the IOException propagates even though the defaults parsed.
        if (!file.exists())
        {
            ShoreErosionConfigDocument defaults = loadDefaults();
            save(defaults);
            return defaults;
        }
        // The file is always decoded as UTF-8, matching the encoding save writes.
        return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Writes a document to the configuration file, creating the directory when needed.
     *
     * @param document configuration document
     * @throws IOException when the directory or file cannot be written
     */
    public void save(ShoreErosionConfigDocument document) throws IOException
    {
        Files.createDirectories(directory.toPath());
        Files.write(new File(directory, FILE_NAME).toPath(),
                serialize(document).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the default configuration bundled in the mod jar.
     *
     * @return default configuration document
     * @throws IOException when the bundled file is missing or unreadable
     */
    public ShoreErosionConfigDocument loadDefaults() throws IOException
    {
        // getResourceAsStream returns null rather than throwing when the resource is absent, hence
        // the explicit check.
        InputStream stream = ShoreErosionConfigStore.class.getResourceAsStream(DEFAULTS_RESOURCE);
        if (stream == null)
        {
            throw new IOException("Bundled default configuration " + DEFAULTS_RESOURCE + " is missing");
        }
        // The finally block closes the stream even when reading or parsing throws.
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at end of stream, and only the count it reports is copied, so a
            // short final read adds no stale buffer bytes.
            while ((read = stream.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, read);
            }
            return parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
        finally
        {
            stream.close();
        }
    }

    /**
     * Writes a document in the file format.
     *
     * @param document configuration document
     * @return pretty-printed JSON
     */
    public static String serialize(ShoreErosionConfigDocument document)
    {
        JsonObject root = new JsonObject();
        // Gson's JsonObject keeps insertion order, so "settings" comes before "rules" in the
        // written file.
        root.add("settings", writeSettings(document.getSettings()));
        JsonArray rules = new JsonArray();
        for (RuleDefinition rule : document.getRules())
        {
            rules.add(writeRule(rule));
        }
        root.add("rules", rules);
        return GSON.toJson(root);
    }

    /**
     * Reads a document in the file format. Ranges and block names are not checked here.
     *
     * @param json document text
     * @return configuration document
     * @throws IllegalArgumentException when the text is not a well-formed document
     */
    public static ShoreErosionConfigDocument parse(String json)
    {
        JsonElement root;
        try
        {
            // Gson reports malformed text as JsonSyntaxException, a subclass of
            // JsonParseException, so callers see one exception type for bad text.
            root = new JsonParser().parse(json);
        }
        catch (JsonParseException exception)
        {
            throw new IllegalArgumentException("Configuration is not valid JSON", exception);
        }
        if (!root.isJsonObject())
        {
            throw new IllegalArgumentException("Configuration must be a JSON object");
        }
        JsonObject document = root.getAsJsonObject();
        // Settings are read before the rules array, so a settings problem is reported before any
        // rule problem.
        ErosionSettings settings = readSettings(readObject(document, "settings"));
        JsonElement rulesElement = member(document, "rules");
        if (!rulesElement.isJsonArray())
        {
            throw new IllegalArgumentException("\"rules\" must be an array");
        }
        List<RuleDefinition> rules = new ArrayList<RuleDefinition>();
        // Rules keep their array order, which serialize writes back unchanged.
        for (JsonElement ruleElement : rulesElement.getAsJsonArray())
        {
            if (!ruleElement.isJsonObject())
            {
                throw new IllegalArgumentException("Each rule must be an object");
            }
            rules.add(readRule(ruleElement.getAsJsonObject()));
        }
        return new ShoreErosionConfigDocument(settings, rules);
    }

    /**
     * Returns a rule's {@code conditions} object as {@link #serialize} writes it.
     */
    static String conditionsJson(RuleDefinition rule)
    {
        // Uses the same writer as serialize, so this text matches the rule's conditions object in
        // the saved file exactly.
        return GSON.toJson(writeConditions(rule));
    }

    private static JsonObject writeSettings(ErosionSettings settings)
    {
        JsonObject object = new JsonObject();
        // Each key here must match the key readSettings asks for, or a saved file will fail to
        // load.
        object.addProperty("maxScanColumnsPerTick", settings.getMaxScanColumnsPerTick());
        object.addProperty("maxScanDepth", settings.getMaxScanDepth());
        object.addProperty("maxExpiredTimersPerTick", settings.getMaxExpiredTimersPerTick());
        object.addProperty("maxBlockChangesPerTick", settings.getMaxBlockChangesPerTick());
        object.addProperty("timerQueueCapacity", settings.getTimerQueueCapacity());
        object.addProperty("readyQueueCapacity", settings.getReadyQueueCapacity());
        object.addProperty("debugEnabled", settings.isDebugEnabled());
        object.addProperty("showTimerTasks", settings.isShowTimerTasks());
        object.addProperty("showReadyTasks", settings.isShowReadyTasks());
        object.addProperty("showQueueCounts", settings.isShowQueueCounts());
        object.addProperty("showChunkCounts", settings.isShowChunkCounts());
        object.addProperty("showTargetBlockInfo", settings.isShowTargetBlockInfo());
        object.addProperty("showChunkOutlines", settings.isShowChunkOutlines());
        object.addProperty("showTargetChunkInfo", settings.isShowTargetChunkInfo());
        object.addProperty("debugChunkBorderTopY", settings.getDebugChunkBorderTopY());
        object.addProperty("extendDebugFarPlane", settings.isExtendDebugFarPlane());
        return object;
    }

    private static ErosionSettings readSettings(JsonObject object)
    {
        // The sixteen values are passed positionally, so their order must match the
        // ErosionSettings constructor; every key is required.
        return new ErosionSettings(
                readInt(object, "maxScanColumnsPerTick"),
                readInt(object, "maxScanDepth"),
                readInt(object, "maxExpiredTimersPerTick"),
                readInt(object, "maxBlockChangesPerTick"),
                readInt(object, "timerQueueCapacity"),
                readInt(object, "readyQueueCapacity"),
                readBoolean(object, "debugEnabled"),
                readBoolean(object, "showTimerTasks"),
                readBoolean(object, "showReadyTasks"),
                readBoolean(object, "showQueueCounts"),
                readBoolean(object, "showChunkCounts"),
                readBoolean(object, "showTargetBlockInfo"),
                readBoolean(object, "showChunkOutlines"),
                readBoolean(object, "showTargetChunkInfo"),
                readInt(object, "debugChunkBorderTopY"),
                readBoolean(object, "extendDebugFarPlane"));
    }

    private static JsonObject writeRule(RuleDefinition rule)
    {
        JsonObject object = new JsonObject();
        object.addProperty("id", rule.getId());
        object.addProperty("liquid", rule.getLiquid());
        object.addProperty("sourceBlock", rule.getSourceBlock());
        object.addProperty("sourceMetadata", rule.getSourceMetadata());
        object.addProperty("targetBlock", rule.getTargetBlock());
        object.addProperty("targetMetadata", rule.getTargetMetadata());
        object.addProperty("delaySeconds", rule.getDelaySeconds());
        object.addProperty("randomDelaySeconds", rule.getRandomDelaySeconds());
        object.addProperty("weight", rule.getWeight());
        object.addProperty("patternMode", rule.getPatternMode().getSerializedName());
        object.add("conditions", writeConditions(rule));
        return object;
    }

    private static RuleDefinition readRule(JsonObject object)
    {
        // Only the two metadata fields may be missing or null; every other field is required.
        RuleDefinition rule = new RuleDefinition(
                readString(object, "id"),
                readString(object, "liquid"),
                readString(object, "sourceBlock"),
                readMetadata(object, "sourceMetadata"),
                readString(object, "targetBlock"),
                readMetadata(object, "targetMetadata"),
                readLong(object, "delaySeconds"),
                readLong(object, "randomDelaySeconds"),
                readInt(object, "weight"));
        // Pattern mode names go through NeighborPatternMode's own methods, not the lowercase-name
        // helpers used for the other enums.
        rule.setPatternMode(NeighborPatternMode.fromSerializedName(readString(object, "patternMode")));
        // Each key must be a lowercase SpatialOffset name, so an unknown key rejects the whole
        // document.
        for (Map.Entry<String, JsonElement> entry : readObject(object, "conditions").entrySet())
        {
            SpatialOffset offset = fromSerializedName(SpatialOffset.class, entry.getKey());
            if (!entry.getValue().isJsonObject())
            {
                throw new IllegalArgumentException("Condition \"" + entry.getKey() + "\" must be an object");
            }
            JsonObject condition = entry.getValue().getAsJsonObject();
            SpatialConditionType type = fromSerializedName(SpatialConditionType.class,
                    readString(condition, "type"));
            SpatialMatchMode mode = fromSerializedName(SpatialMatchMode.class,
                    readString(condition, "mode"));
            // Only a BLOCK condition names a block; the other types ignore these fields.
            String block = null;
            Integer metadata = null;
            // For non-BLOCK types, any block or metadata keys in the file are never read, so they
            // cannot cause an error.
            if (type == SpatialConditionType.BLOCK)
            {
                block = readString(condition, "block");
                metadata = readMetadata(condition, "metadata");
            }
            rule.putSpatialCondition(offset, type, block, metadata, mode);
        }
        return rule;
    }

    private static JsonObject writeConditions(RuleDefinition rule)
    {
        JsonObject conditions = new JsonObject();
        // Iterating the enum rather than the map writes offsets in declaration order and omits
        // empty cells.
        for (SpatialOffset offset : SpatialOffset.values())
        {
            SpatialConditionDefinition condition = rule.getSpatialConditionDefinition(offset);
            if (condition == null)
            {
                continue;
            }
            JsonObject object = new JsonObject();
            object.addProperty("type", serializedName(condition.getType()));
            // Only BLOCK conditions get block and metadata keys, mirroring what readRule reads
            // back.
            if (condition.getType() == SpatialConditionType.BLOCK)
            {
                object.addProperty("block", condition.getRegistryName());
                object.addProperty("metadata", condition.getMetadata());
            }
            object.addProperty("mode", serializedName(condition.getMatchMode()));
            conditions.add(serializedName(offset), object);
        }
        return conditions;
    }

    private static String serializedName(Enum<?> constant)
    {
        return constant.name().toLowerCase(Locale.ROOT);
    }

    private static <E extends Enum<E>> E fromSerializedName(Class<E> type, String name)
    {
        // The match is exact, so a file must use the lowercase form; for example, "block" matches
        // SpatialConditionType.BLOCK but "BLOCK" does not.
        for (E constant : type.getEnumConstants())
        {
            if (serializedName(constant).equals(name))
            {
                return constant;
            }
        }
        throw new IllegalArgumentException("Unknown " + type.getSimpleName() + " name: " + name);
    }

    private static JsonElement member(JsonObject object, String name)
    {
        // JsonObject.get returns null only for an absent key; an explicit JSON null comes back as
        // JsonNull and is handled by the typed readers.
        JsonElement element = object.get(name);
        if (element == null)
        {
            throw new IllegalArgumentException("Missing field \"" + name + "\"");
        }
        return element;
    }

    private static JsonObject readObject(JsonObject object, String name)
    {
        JsonElement element = member(object, name);
        if (!element.isJsonObject())
        {
            throw new IllegalArgumentException("\"" + name + "\" must be an object");
        }
        return element.getAsJsonObject();
    }

    private static String readString(JsonObject object, String name)
    {
        JsonElement element = member(object, name);
        // Numbers and booleans are not accepted where a string is required.
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString())
        {
            throw new IllegalArgumentException("\"" + name + "\" must be a string");
        }
        return element.getAsString();
    }

    private static boolean readBoolean(JsonObject object, String name)
    {
        JsonElement element = member(object, name);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isBoolean())
        {
            throw new IllegalArgumentException("\"" + name + "\" must be true or false");
        }
        return element.getAsBoolean();
    }

    private static int readInt(JsonObject object, String name)
    {
        // Gson's getAsInt also converts a string primitive, so a value written as "5" is read as 5
        // rather than rejected.
        return member(object, name).getAsInt();
    }

    private static long readLong(JsonObject object, String name)
    {
        return member(object, name).getAsLong();
    }

    /**
     * A null or absent metadata is the wildcard.
     */
    private static Integer readMetadata(JsonObject object, String name)
    {
        // Uses get rather than member so that a missing key is allowed and means the wildcard.
        JsonElement element = object.get(name);
        if (element == null || element.isJsonNull())
        {
            return null;
        }
        return element.getAsInt();
    }
}
