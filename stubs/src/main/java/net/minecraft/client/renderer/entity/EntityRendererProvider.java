// Stand-in for Minecraft's EntityRendererProvider: a factory making a renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        public Context(ItemRenderer itemRenderer) {}
    }
}
