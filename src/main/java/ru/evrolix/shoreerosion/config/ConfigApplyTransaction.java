package ru.evrolix.shoreerosion.config;

import ru.evrolix.shoreerosion.rule.RuleRegistry;

/**
 * Coordinates persistence with runtime updates and rolls both back when the runtime install fails.
 */
final class ConfigApplyTransaction
{
    @FunctionalInterface
    interface Saver
    {
        /**
         * Persists a configuration document to storage.
         *
         * @param document configuration document to save
         * @throws Exception when saving fails
         */
        void save(ShoreErosionConfigDocument document) throws Exception;
    }

    @FunctionalInterface
    interface RuntimeInstaller
    {
        /**
         * Installs a configuration document into runtime services.
         *
         * @param document configuration document to install
         * @param rules compiled rule registry associated with the document
         * @throws Exception when runtime installation fails
         */
        void install(ShoreErosionConfigDocument document, RuleRegistry rules) throws Exception;
    }

    private ConfigApplyTransaction()
    {
    }

    /**
     * Saves before installing, so a failed save leaves both storage and runtime untouched. If
     * installation fails, the previous document is restored in storage and then in the runtime.
     */
    static ConfigApplyStatus execute(ShoreErosionConfigDocument previousDocument,
                                     RuleRegistry previousRules,
                                     ShoreErosionConfigDocument nextDocument,
                                     RuleRegistry nextRules,
                                     Saver saver,
                                     RuntimeInstaller runtime)
    {
        try
        {
            saver.save(nextDocument);
        }
        catch (Exception exception)
        {
            // Nothing was installed yet, so no rollback is needed here.
            return ConfigApplyStatus.SAVE_FAILED;
        }

        try
        {
            runtime.install(nextDocument, nextRules);
            return ConfigApplyStatus.SUCCESS;
        }
        catch (Exception applyFailure)
        {
            try
            {
                // Storage is restored first, so that a restart loads the last working document
                // even if the runtime restore below also fails.
                saver.save(previousDocument);
            }
            catch (Exception ignored)
            {
                // Runtime rollback still runs even if restoring storage fails.
            }
            try
            {
                runtime.install(previousDocument, previousRules);
            }
            catch (Exception ignored)
            {
                // Best-effort rollback; the apply is already reported as failed.
            }
            // The result is APPLY_FAILED whether or not either rollback step succeeded.
            return ConfigApplyStatus.APPLY_FAILED;
        }
    }
}
