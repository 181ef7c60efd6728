/*
 * Client-only helper that draws a servant spawn egg by passing the stack, display context, light,
 * overlay, pose stack and buffer straight to the game's ItemRenderer, so the egg is drawn like any
 * ordinary item.
 */
package com.jaldatix.goety_iron.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GIronItemRenderer {
    public static void renderServantSpawnEgg(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        // 使用原版渲染方法
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        // The f_91073_ field is read from the same Minecraft.m_91087_() instance, and the final
        // argument is fixed at 0.
        itemRenderer.m_269128_(stack, transformType, combinedLight, combinedOverlay, poseStack, buffer, Minecraft.m_91087_().f_91073_, 0);
    }
}
