package ru.evrolix.shoreerosion.config;

/**
 * Result of configuration document validation.
 */
public final class ConfigValidationResult
{
    private final ShoreErosionConfigDocument document;
    private final boolean rulesRemoved;
    private final String error;

    private ConfigValidationResult(ShoreErosionConfigDocument document, boolean rulesRemoved, String error)
    {
        this.document = document;
        this.rulesRemoved = rulesRemoved;
        this.error = error;
    }

    /**
     * Creates a successful validation result.
     *
     * @param document validated configuration document
     * @param rulesRemoved true when unknown block rules were removed
     * @return successful validation result
     */
    public static ConfigValidationResult valid(ShoreErosionConfigDocument document, boolean rulesRemoved)
    {
        return new ConfigValidationResult(document, rulesRemoved, null);
    }

    /**
     * Creates a failed validation result.
     *
     * @param error user-facing validation error
     * @return failed validation result
     */
    public static ConfigValidationResult invalid(String error)
    {
        // A null error is replaced with a default message, because a null error is what marks a
        // result as valid.
        return new ConfigValidationResult(null, false, error == null ? "Invalid configuration" : error);
    }

    /**
     * Checks whether validation succeeded.
     *
     * @return true when no validation error is present
     */
    public boolean isValid()
    {
        return error == null;
    }

    /**
     * Returns the validated document.
     *
     * @return validated configuration document
     */
    public ShoreErosionConfigDocument getDocument()
    {
        // Reading the document of a failed result throws IllegalStateException with the validation
        // error as its message.
        if (!isValid())
        {
            throw new IllegalStateException(error);
        }
        return document;
    }

    /**
     * Checks whether unknown block rules were removed during validation.
     *
     * @return true when at least one rule was removed
     */
    public boolean wereRulesRemoved()
    {
        return rulesRemoved;
    }

    /**
     * Returns the validation error when validation failed.
     *
     * @return validation error, or null for successful validation
     */
    public String getError()
    {
        return error;
    }
}
