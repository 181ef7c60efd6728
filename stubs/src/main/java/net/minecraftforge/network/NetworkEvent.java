// Stand-in for Forge's NetworkEvent: Context tells a packet handler its direction and runs its work.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final NetworkDirection direction;
        @Nullable private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) { this.direction = direction; this.sender = sender; }
        public NetworkDirection getDirection() { return direction; }
        @Nullable public ServerPlayer getSender() { return sender; }
        // The host has one thread for server and client, so the work runs at once.
        public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
        public void setPacketHandled(boolean handled) { packetHandled = handled; }
        public boolean getPacketHandled() { return packetHandled; }
    }
}
