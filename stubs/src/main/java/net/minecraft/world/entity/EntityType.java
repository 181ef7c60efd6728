// Stand-in for Minecraft's EntityType: factory and size of an entity kind, vanilla types registered into BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = reg("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ThrownPotion> f_20486_ = reg("potion", Builder.<ThrownPotion>m_20704_(ThrownPotion::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Player> f_20532_ = reg("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));
    public static final EntityType<Villager> f_20492_ = reg("villager", Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F));
    public static final EntityType<Piglin> f_20511_ = reg("piglin", Builder.<Piglin>m_20704_(Piglin::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory; this.dimensions = dimensions;
    }
    private static <T extends Entity> EntityType<T> reg(String id, Builder<T> b) {
        return (EntityType<T>) BuiltInRegistries.f_256780_.register(new ResourceLocation(id), b.m_20712_(id));
    }

    @Nullable public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    @Nullable public T m_20592_(ServerLevel level, @Nullable ItemStack stack, @Nullable Player player, BlockPos pos, MobSpawnType reason, boolean offsetY, boolean offsetYMore) {
        T e = m_20615_(level);
        if (e == null) return null;
        // The lift here is a flat 1 whenever the block has a collision shape, and offsetYMore is
        // ignored, while Minecraft computes the offset from collision shapes.
        double dy = offsetY && !level.m_8055_(pos).m_60812_(level, pos).m_83281_() ? 1 : 0;
        // The random yaw runs from 0 to 360 here, while Minecraft wraps it to -180 to 180.
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + dy, pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360F, 0F);
        if (e instanceof Mob mob) {
            mob.m_5616_(mob.m_146908_());
            CompoundTag tag = stack != null && stack.m_41782_() && stack.m_41783_().m_128425_("EntityTag", 10) ? stack.m_41783_().m_128469_("EntityTag") : null;
            // Only the finalize hook runs: the stack's EntityTag and name are not applied to the
            // entity and no ambient sound plays, as they are in Minecraft.
            ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(e.m_20183_()), reason, null, tag);
        }
        level.m_7967_(e);
        return e;
    }
    public EntityDimensions m_20680_() { return dimensions; }
    public float m_20678_() { return dimensions.f_20377_; }
    public float m_20679_() { return dimensions.f_20378_; }
    public String m_20675_() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    public String toString() { ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this); return id == null ? "unregistered" : id.toString(); }

    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /**
         * The category is dropped, while Minecraft's type keeps it.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((t, l) -> null); }
        public Builder<T> m_20699_(float w, float h) { dimensions = EntityDimensions.m_20395_(w, h); return this; }
        public Builder<T> m_20702_(int range) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, dimensions); }
    }
}
