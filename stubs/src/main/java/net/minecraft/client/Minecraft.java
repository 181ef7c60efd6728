// Stand-in for Minecraft's Minecraft (client): the singleton the host creates, holding the client level and item renderer.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public Minecraft() { instance = this; }
    public static Minecraft m_91087_() { return instance; }
    public ItemRenderer m_91291_() { return itemRenderer; }
}
