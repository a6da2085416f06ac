// Stand-in for Minecraft 1.12.2's EntityPlayerMP, written for Shore Erosion's build and tests: a
// server player with a permission level, whose chat and action-bar messages are kept.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

/**
 * func_70003_b ignores the command name and compares only the level given to setPermissionLevel,
 * which starts at zero; the game's check also lets some named commands through.
 */
public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;
    private final MinecraftServer server;
    private final WorldServer world;
    private final List<ITextComponent> chatMessages = new ArrayList<ITextComponent>();
    private final List<ITextComponent> actionBarMessages = new ArrayList<ITextComponent>();
    private int permissionLevel;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, UUID uniqueId, String name) {
        super(uniqueId, name);
        this.server = server;
        this.world = world;
    }

    public MinecraftServer func_184102_h() {
        return server;
    }

    public WorldServer func_71121_q() {
        return world;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean func_70003_b(int permissionLevel, String commandName) {
        return this.permissionLevel >= permissionLevel;
    }

    public void func_145747_a(ITextComponent component) {
        chatMessages.add(component);
    }

    public void func_146105_b(ITextComponent component, boolean actionBar) {
        (actionBar ? actionBarMessages : chatMessages).add(component);
    }

    public List<ITextComponent> getChatMessages() {
        return chatMessages;
    }

    public List<ITextComponent> getActionBarMessages() {
        return actionBarMessages;
    }
}
