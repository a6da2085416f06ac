package ru.evrolix.shoreerosion.config;

/**
 * Outcome of saving and applying a configuration document.
 */
public enum ConfigApplyStatus
{
    /**
     * Each constant carries the GUI localization key shown to the user, so renaming a key requires
     * updating the language files.
     */
    SUCCESS("shoreerosion.gui.apply.success"),
    PERMISSION_DENIED("shoreerosion.gui.apply.permission_denied"),
    INVALID_DOCUMENT("shoreerosion.gui.apply.invalid"),
    SAVE_FAILED("shoreerosion.gui.apply.save_failed"),
    APPLY_FAILED("shoreerosion.gui.apply.failed");
    private final String localizationKey;

    /**
     * Creates an apply status with its localization key.
     *
     * @param localizationKey GUI localization key
     */
    ConfigApplyStatus(String localizationKey)
    {
        this.localizationKey = localizationKey;
    }

    /**
     * Returns the localization key for this status.
     *
     * @return GUI localization key
     */
    public String getLocalizationKey()
    {
        return localizationKey;
    }
}
