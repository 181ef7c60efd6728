// Stand-in for Forge's SimpleChannel: indexed message types; a sent message is encoded to bytes, decoded and handled on the client.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new TreeMap<>();
    public SimpleChannel(ResourceLocation name) { this.name = name; }
    public ResourceLocation getName() { return name; }
    public Map<Integer, Class<?>> messageTypes() { Map<Integer, Class<?>> m = new TreeMap<>(); byIndex.forEach((i, msg) -> m.put(i, msg.type)); return m; }
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        // The direction is ignored here, though Forge uses it to limit which side may handle the
        // message.
        byIndex.put(index, new Message<>(type, encoder, decoder, handler));
    }
    // Reaches the one client when any target player exists and the client has a level.
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> m = (Message<M>) byIndex.values().stream().filter(x -> x.type == message.getClass()).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name));
        Minecraft mc = Minecraft.m_91087_();
        if (target.players().isEmpty() || mc == null || mc.f_91073_ == null) return;
        // One encode, decode and handler call run in-process, whatever the number of players;
        // Forge sends one packet per player over the network.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(message, buf);
        M decoded = m.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context();
        m.handler.accept(decoded, () -> ctx);
    }
}
