package ru.evrolix.shoreerosion.config;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Resolves configuration mutation permissions.
 */
public final class ConfigPermissions
{
    private ConfigPermissions()
    {
    }

    /**
     * Checks whether a server player may manage configuration.
     *
     * @param player player requesting permission
     * @return true when the player has configuration administrator rights
     */
    public static boolean isAdministrator(EntityPlayerMP player)
    {
        MinecraftServer server = player.func_184102_h();
        boolean integratedOwner = server != null
                && isIntegratedOwner(server.func_71264_H(), server.func_71214_G(), player.func_70005_c_());
        // Either permission level 2 for the "shoreerosion.config" command or ownership of an
        // integrated server grants access.
        return player.func_70003_b(2, "shoreerosion.config") || integratedOwner;
    }

    /**
     * Evaluates whether an integrated-server player is that server's owner.
     *
     * @param singlePlayer true only for an integrated server
     * @param ownerName local singleplayer owner name
     * @param playerName name of the player being checked
     * @return true when the player is the local owner
     */
    static boolean isIntegratedOwner(boolean singlePlayer, String ownerName, String playerName)
    {
        // Names compare case-insensitively. A null name, or a dedicated server, never counts as
        // the owner.
        return singlePlayer && ownerName != null && playerName != null
                && ownerName.equalsIgnoreCase(playerName);
    }

    /**
     * Checks whether a configuration mutation is permitted.
     *
     * @param administrator true when the requester has administrator rights
     * @return success for administrators; permission denial for all other requesters
     */
    public static ConfigApplyStatus checkApply(boolean administrator)
    {
        return administrator ? ConfigApplyStatus.SUCCESS : ConfigApplyStatus.PERMISSION_DENIED;
    }

}
