// Stand-in for Minecraft's Level: entities by list, id and UUID, a block map with block entities, box queries, damage sources and the tick loop.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> byId = new HashMap<>();
    private final Map<UUID, Entity> byUuid = new HashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    public int difficulty = 2;

    protected Level(boolean clientSide) { f_46443_ = clientSide; }
    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public DamageSources m_269111_() { return damageSources; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    public boolean m_7967_(Entity e) {
        if (e.m_213877_() || byUuid.containsKey(e.m_20148_())) return false;
        if (e.m_9236_() != this) e.setLevel(this);
        entities.add(e); byId.put(e.m_19879_(), e); byUuid.put(e.m_20148_(), e);
        return true;
    }
    public void removeEntity(Entity e) {
        if (entities.remove(e)) { byId.remove(e.m_19879_()); byUuid.remove(e.m_20148_()); }
    }
    public List<Entity> getEntities() { return List.copyOf(entities); }
    @Nullable public Entity m_6815_(int id) { return byId.get(id); }
    @Nullable protected Entity byUuid(UUID id) { return byUuid.get(id); }
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) { e.f_19797_++; e.m_8119_(); }
    }

    public List<? extends Player> m_6907_() { return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList(); }
    @Nullable public Player m_46003_(UUID id) { for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p; return null; }
    /**
     * Spectators are not skipped here; Minecraft leaves them out of this search.
     */
    @Nullable public Player m_45930_(Entity e, double dist) {
        Player best = null;
        for (Player p : m_6907_()) if ((dist < 0 || p.m_20280_(e) < dist * dist) && (best == null || p.m_20280_(e) < best.m_20280_(e))) best = p;
        return best;
    }
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }
    public List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6249_(except, box, e -> true); }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * Flags are ignored and true is always returned; Minecraft uses the flags for neighbour and
     * client updates and returns false when nothing changed or the position is outside the world.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos p = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        BlockState old = m_8055_(p);
        if (state.m_60795_()) blocks.remove(p); else blocks.put(p, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(p);
            BlockEntity be = state.m_60734_().m_142194_(p, state);
            if (be != null) blockEntities.put(p, be);
        }
        return true;
    }
    public void setBlock(BlockPos pos, BlockState state) { m_7731_(pos, state, 3); }
    /**
     * Block updates and game events are dropped here; Minecraft's server level passes them on to
     * clients and listeners.
     */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_142346_(@Nullable Entity e, GameEvent event, BlockPos pos) {}
    public void m_220400_(@Nullable Entity e, GameEvent event, Vec3 pos) {}
    public boolean m_7966_(Player player, BlockPos pos) { return true; }
    /**
     * Only block shapes are checked and the entity argument is unused; Minecraft also tests entity
     * collisions and, for an entity, the world border.
     */
    public boolean m_45756_(@Nullable Entity e, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!m_8055_(p).m_60812_(this, p).m_83281_()) return false;
                }
        return true;
    }
}
