// Stand-in for Forge's PacketDistributor: picks the players a clientbound packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> trackers(e, false));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> trackers(e, true));
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    // Here every player in the entity's server level tracks it.
    private static List<ServerPlayer> trackers(Entity e, boolean self) {
        if (!(e.m_9236_() instanceof ServerLevel level)) return List.of();
        return level.m_6907_().stream().filter(p -> self || p != e).toList();
    }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get())); }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }
        public List<ServerPlayer> players() { return players.get(); }
    }
}
