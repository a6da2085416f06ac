package ru.evrolix.shoreerosion.config;

import java.io.File;
import java.io.IOException;

import net.minecraft.entity.player.EntityPlayerMP;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.evrolix.shoreerosion.engine.ErosionManager;
import ru.evrolix.shoreerosion.rule.RuleCompiler;
import ru.evrolix.shoreerosion.rule.RuleRegistry;

/**
 * Owns the server's configuration: loads and installs it at server start, and applies documents
 * sent by administrators.
 */
public final class ServerConfigManager
{
    private static final Logger LOGGER = LogManager.getLogger("shoreerosion");
    /**
     * All three fields are null until setConfigurationDirectory and the first install have run.
     */
    private static ShoreErosionConfigStore store;
    private static ShoreErosionConfigDocument document;
    private static RuleRegistry rules;

    private ServerConfigManager()
    {
    }

    /**
     * Sets the directory that holds the configuration file.
     *
     * @param directory Forge's mod configuration directory
     */
    public static void setConfigurationDirectory(File directory)
    {
        // Must run before loadAndInstall and apply, which both use the store.
        store = new ShoreErosionConfigStore(directory);
    }

    /**
     * Loads, validates, compiles and installs the configuration file. A file that cannot be used
     * is logged and left unchanged, and the bundled defaults run instead.
     */
    public static void loadAndInstall()
    {
        ShoreErosionConfigDocument loaded;
        RuleRegistry compiled;
        try
        {
            // load writes the bundled defaults to disk first when the file does not exist yet.
            ConfigValidationResult result = ConfigValidator.validate(store.load(),
                    ForgeBlockRegistryView.INSTANCE);
            if (!result.isValid())
            {
                LOGGER.error("Shore Erosion configuration is invalid ({}); the bundled defaults run instead",
                        result.getError());
                installDefaults();
                return;
            }
            if (result.wereRulesRemoved())
            {
                LOGGER.warn("Shore Erosion configuration rules naming unknown blocks were dropped");
            }
            loaded = result.getDocument();
            // Compiling inside the try means a document that validates but cannot compile also
            // falls back to the defaults.
            compiled = RuleCompiler.compile(loaded);
        }
        catch (IOException | RuntimeException exception)
        {
            LOGGER.error("Shore Erosion configuration cannot be used ({}); the bundled defaults run instead",
                    exception.toString(), exception);
            installDefaults();
            return;
        }
        // Install runs outside the try, so a failure during install propagates instead of being
        // taken for a bad file.
        install(loaded, compiled);
    }

    /**
     * Returns the installed configuration document.
     *
     * @return installed document, or null before the first install
     */
    public static ShoreErosionConfigDocument getDocument()
    {
        return document;
    }

    /**
     * Checks whether a player may change the server configuration.
     *
     * @param player server player
     * @return true for configuration administrators
     */
    public static boolean isAdministrator(EntityPlayerMP player)
    {
        return ConfigPermissions.isAdministrator(player);
    }

    /**
     * Checks whether the installed configuration lets clients turn on the debug view.
     *
     * @return true when debugging is enabled; false when nothing is installed
     */
    public static boolean isDebugAllowed()
    {
        return document != null && document.getSettings().isDebugEnabled();
    }

    /**
     * Replaces the configuration with a document sent by a player: checks permission, validates,
     * saves and installs it, rolling back when the install fails.
     *
     * @param player player sending the document
     * @param json document in the file format
     * @return outcome of the apply
     */
    public static ConfigApplyStatus apply(EntityPlayerMP player, String json)
    {
        // Permission is checked before the text is parsed, so documents from other players are
        // never read.
        ConfigApplyStatus permission = ConfigPermissions.checkApply(isAdministrator(player));
        if (permission != ConfigApplyStatus.SUCCESS)
        {
            return permission;
        }
        ShoreErosionConfigDocument validated;
        RuleRegistry compiled;
        try
        {
            // Nothing is read from disk here, so only runtime exceptions can occur; parse reports
            // malformed text as IllegalArgumentException.
            ConfigValidationResult result = ConfigValidator.validate(ShoreErosionConfigStore.parse(json),
                    ForgeBlockRegistryView.INSTANCE);
            if (!result.isValid())
            {
                LOGGER.warn("Rejected an invalid Shore Erosion configuration: {}", result.getError());
                return ConfigApplyStatus.INVALID_DOCUMENT;
            }
            validated = result.getDocument();
            compiled = RuleCompiler.compile(validated);
        }
        catch (RuntimeException exception)
        {
            LOGGER.warn("Rejected an unusable Shore Erosion configuration: {}", exception.toString());
            return ConfigApplyStatus.INVALID_DOCUMENT;
        }
        // The currently installed document and rules are passed along so the transaction has
        // something to roll back to.
        return ConfigApplyTransaction.execute(document, rules, validated, compiled, store::save,
                ServerConfigManager::install);
    }

    private static void installDefaults()
    {
        ShoreErosionConfigDocument defaults;
        try
        {
            defaults = store.loadDefaults();
        }
        catch (IOException exception)
        {
            // The defaults ship inside the jar, so failing to read them means a broken build.
            throw new IllegalStateException("The bundled Shore Erosion defaults cannot be read", exception);
        }
        // The defaults are compiled without running the validator.
        install(defaults, RuleCompiler.compile(defaults));
    }

    private static void install(ShoreErosionConfigDocument installed, RuleRegistry installedRules)
    {
        // The engine is initialized before the fields are assigned. If initialize throws,
        // getDocument and the stored rules keep their previous values.
        ErosionManager.initialize(installed.getSettings(), installedRules);
        document = installed;
        rules = installedRules;
    }
}
