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
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new TreeMap<>();
    private int delivered;

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }
    public Map<Integer, Class<?>> messageTypes() { Map<Integer, Class<?>> m = new TreeMap<>(); byIndex.forEach((i, msg) -> m.put(i, msg.type)); return m; }
    public int deliveredCount() { return delivered; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index) || byIndex.values().stream().anyMatch(m -> m.type == type)) throw new IllegalArgumentException("Message " + index + "/" + type.getName() + " already on " + name);
        byIndex.put(index, new Message<>(index, type, Objects.requireNonNull(encoder), Objects.requireNonNull(decoder), Objects.requireNonNull(handler)));
    }
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        registerMessage(index, type, encoder, decoder, handler);
    }
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) { return new MessageBuilder<>(type, index); }
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) { return new MessageBuilder<>(type, index); }

    // Reaches the one client when any target player exists and the client has a level.
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> m = (Message<M>) byIndex.values().stream().filter(x -> x.type == message.getClass()).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name));
        Minecraft mc = Minecraft.m_91087_();
        if (target.players().isEmpty() || mc == null || mc.f_91073_ == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index);
        m.encoder.accept(message, buf);
        Message<M> in = (Message<M>) byIndex.get((int) buf.readUnsignedByte());
        M decoded = in.decoder.apply(buf);
        if (buf.isReadable()) throw new IllegalStateException(in.type.getName() + " left " + buf.readableBytes() + " bytes unread");
        NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
        in.handler.accept(decoded, () -> ctx);
        delivered++;
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type, int index) { this.type = type; this.index = index; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { consumer = c; return this; }
        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { consumer = c; return this; }
        public void add() { registerMessage(index, type, encoder, decoder, consumer); }
    }
}
