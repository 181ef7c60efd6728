// Stand-in for Minecraft's EntityDataSerializers: the serializer constants entities define data with.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.npc.VillagerData;

public class EntityDataSerializers {
    /**
     * Unlike Minecraft's, these never write or read bytes.
     */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<VillagerData> f_135043_ = new EntityDataSerializer<>() {};
}
