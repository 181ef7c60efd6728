// Stand-in for Forge's NetworkEvent: Context runs a packet handler's work.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        // The host has one thread for server and client, so the work runs at once.
        public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
        public void setPacketHandled(boolean handled) {}
    }
}
