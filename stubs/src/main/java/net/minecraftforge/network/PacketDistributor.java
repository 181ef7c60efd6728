// Stand-in for Forge's PacketDistributor: picks the players a clientbound packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T extends Entity> {
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>();
    // Here every other player in the entity's server level tracks it.
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> input.get().m_9236_() instanceof ServerLevel level ? level.m_6907_().stream().filter(p -> p != input.get()).toList() : List.of());
    }
    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }
        public List<ServerPlayer> players() { return players.get(); }
    }
}
