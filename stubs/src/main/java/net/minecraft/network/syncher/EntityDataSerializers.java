// Stand-in for Minecraft's EntityDataSerializers: the serializer constants entities define data with.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.VillagerData;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Optional<BlockPos>> f_135039_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() {
        public CompoundTag m_7020_(CompoundTag v) { return v.m_6426_(); }
    };
    public static final EntityDataSerializer<VillagerData> f_135043_ = new EntityDataSerializer<>() {};
}
