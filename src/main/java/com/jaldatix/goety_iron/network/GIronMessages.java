package com.jaldatix.goety_iron.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel. It carries the servant animation packet from the server to the
 * clients that track the servant.
 */
public class GIronMessages {
    /**
     * Client and server must report the same version, or the channel refuses the connection.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Null until register runs. sendToPlayersTrackingEntity drops messages until then.
     */
    private static SimpleChannel INSTANCE;
    /**
     * Ids are handed out in registration order, starting at 0. Client and server must register the
     * same packets in the same order for the ids to match.
     */
    private static int packetId = 0;

    private static int id() {
        return packetId++;
    }

    /**
     * Creates the channel and registers every packet on it. Called once, from common setup; a
     * second call does nothing.
     */
    public static void register() {
        if (INSTANCE != null) {
            return;
        }
        INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("goety_iron", "messages"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

        // Play packet, server to client only. The decoder is the buffer constructor, whose read
        // order matches toBytes.
        INSTANCE.registerMessage(id(), ClientboundServantSyncAnimation.class,
                ClientboundServantSyncAnimation::toBytes,
                ClientboundServantSyncAnimation::new,
                ClientboundServantSyncAnimation::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * Sends the message to every player tracking the entity. Before the channel exists nothing is
     * sent.
     */
    public static <MSG> void sendToPlayersTrackingEntity(MSG message, Entity entity) {
        if (INSTANCE != null) {
            // The supplier returns the entity passed in, and the channel sends to the players
            // tracking it.
            INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), message);
        }
    }
}
