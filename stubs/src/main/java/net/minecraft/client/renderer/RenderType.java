// Stand-in for Minecraft's RenderType: a plain value naming a render mode and its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
    /**
     * u and v ignored here; vanilla scrolls the texture.
     */
    public static RenderType m_110436_(ResourceLocation texture, float u, float v) { return new RenderType("energy_swirl", texture); }
}
