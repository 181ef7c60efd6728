/*
 * Server-to-client message that makes a servant entity on the client play a named animation. It
 * carries the entity's int id, an animation id, the entity's class name and its UUID, and the
 * buffer constructor must read them in the order toBytes writes them. On receipt, handle looks the
 * entity up by id on the client's main thread. It plays the animation only when both class name
 * and UUID match, and otherwise logs a warning for a missing level, a missing entity or a
 * mismatch.
 */
package com.jaldatix.goety_iron.network;

import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;
import com.jaldatix.goety_iron.common.entities.ally.GIronArchevoker;
import com.jaldatix.goety_iron.common.entities.ally.GIronCryomancer;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.common.entities.ally.GIronNecromancer;
import com.jaldatix.goety_iron.common.entities.ally.GIronPriest;
import com.jaldatix.goety_iron.common.entities.ally.GIronPyromancer;

import io.redspace.ironsspellbooks.IronsSpellbooks;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class ClientboundServantSyncAnimation {
    /**
     * Used only for the lookup; the class name and UUID below guard against the id resolving to a
     * different entity on the client.
     */
    int entityId;
    String animationId;
    String entityClassName;
    UUID entityUUID;

    public ClientboundServantSyncAnimation() {
    }

    /**
     * Captures identity from the server-side entity, and the class name is the full binary name
     * from getClass, which the client compares exactly.
     */
    public ClientboundServantSyncAnimation(String animationId, Entity entity) {
        this.entityId = entity.m_19879_();
        this.animationId = animationId;
        this.entityClassName = entity.getClass().getName();
        this.entityUUID = entity.m_20148_();
    }

    /**
     * Reads int, string, string, UUID to mirror toBytes; changing one side without the other
     * misreads every later field.
     */
    public ClientboundServantSyncAnimation(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.animationId = buf.m_130277_();
        this.entityClassName = buf.m_130277_();
        this.entityUUID = buf.m_130259_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.m_130070_(animationId);
        buf.m_130070_(entityClassName);
        buf.m_130077_(entityUUID);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        var ctx = supplier.get();
        // The lookup and animation calls touch client world state, so they are queued onto the
        // main thread instead of running on the network thread.
        ctx.enqueueWork(() -> {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level == null) {
                IronsSpellbooks.LOGGER.warn("Animation sync failed - Level is null");
                return;
            }

            Entity entity = level.m_6815_(entityId);

            // 添加调试日志
            IronsSpellbooks.LOGGER.debug("Received animation sync message - Entity ID: {}, Animation ID: {}, Entity class: {}",
                    entityId, animationId, entityClassName);

            // All three checks must pass, and the exact class-name comparison makes a subclass
            // instance count as a mismatch. Example: a packet built from a GIronPriest whose id
            // now resolves to an entity of another class is rejected with the mismatch warning. A
            // GeoAnimatable of none of the listed types passes this check but plays nothing.
            if (entity instanceof GeoAnimatable && entity.getClass().getName().equals(entityClassName) &&
                    entity.m_20148_().equals(entityUUID)) {
                IronsSpellbooks.LOGGER.debug("Animation sync accepted - Entity: {}, Animation: {}",
                        entity.m_7755_().getString(), animationId);

                // An exception from any animation call is logged here and dropped, so it does not
                // escape the queued task.
                try {
                    // 处理不同类型的召唤物实体
                    if (entity instanceof GIronDeadKing deadKing) {
                        deadKing.playAnimation(animationId);
                    } else if (entity instanceof GIronPriest priest) {
                        priest.playAnimation(animationId);
                    } else if (entity instanceof GIronCryomancer cryomancer) {
                        cryomancer.playAnimation(animationId);
                    } else if (entity instanceof GIronPyromancer pyromancer) {
                        pyromancer.playAnimation(animationId);
                    } else if (entity instanceof GIronAncientKnight ancientKnight) {
                        IronsSpellbooks.LOGGER.debug("Playing animation on GIronAncientKnight: {}", animationId);
                        // 检查是否是攻击动画
                        if (isAttackAnimation(animationId)) {
                            try {
                                GIronAncientKnight.AttackType attackType = GIronAncientKnight.AttackType.valueOf(animationId);
                                ancientKnight.startAttackAnimation(attackType);
                                IronsSpellbooks.LOGGER.debug("Started attack animation on GIronAncientKnight: {}", animationId);
                            } catch (Exception e) {
                                IronsSpellbooks.LOGGER.error("Failed to parse attack animation: {}", e.getMessage());
                                ancientKnight.playAnimation(animationId);
                            }
                        } else {
                            ancientKnight.playAnimation(animationId);
                        }
                        IronsSpellbooks.LOGGER.debug("Played animation on GIronAncientKnight: {}", animationId);
                    } else if (entity instanceof GIronArchevoker archevoker) {
                        archevoker.playAnimation(animationId);
                    } else if (entity instanceof GIronNecromancer necromancer) {
                        necromancer.playAnimation(animationId);
                    }
                } catch (Exception e) {
                    IronsSpellbooks.LOGGER.error("Failed to play animation: {}", e.getMessage());
                }
            } else if (entity != null) {
                IronsSpellbooks.LOGGER.warn("Animation sync rejected - Entity mismatch. Expected: {}, Actual: {}, Expected UUID: {}, Actual UUID: {}",
                        entityClassName, entity.getClass().getName(), entityUUID, entity.m_20148_());
            } else {
                IronsSpellbooks.LOGGER.warn("Animation sync rejected - Entity not found. ID: {}, Expected class: {}",
                        entityId, entityClassName);
            }
        });
        // Marked handled right after queueing, before the queued work has run.
        ctx.setPacketHandled(true);
        return true;
    }

    /**
     * Tests membership by trying valueOf: an unknown name throws IllegalArgumentException and a
     * null id throws NullPointerException, and either one gives false.
     */
    private boolean isAttackAnimation(String animationId) {
        // 检查动画ID是否匹配攻击类型
        try {
            GIronAncientKnight.AttackType.valueOf(animationId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
