// Stand-in for Mojang's VertexConsumer: a sink for vertices (nothing is drawn here).
package com.mojang.blaze3d.vertex;

/**
 * Mojang's vertex methods are absent.
 */
public interface VertexConsumer {
}
