// Stand-in for Minecraft's Villager: a villager with synched villager data.
package net.minecraft.world.entity.npc;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    private static final EntityDataAccessor<VillagerData> DATA_VILLAGER_DATA = SynchedEntityData.m_135353_(Villager.class, EntityDataSerializers.f_135043_);
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_35503_() { return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48); }
    protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(DATA_VILLAGER_DATA, new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1)); }
    /**
     * Vanilla villagers register no goals and run a brain with schedules and work; here only
     * floating and water-avoiding strolling drive them.
     */
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(9, new WaterAvoidingRandomStrollGoal(this, 0.6));
    }
    public VillagerData m_7141_() { return f_19804_.m_135370_(DATA_VILLAGER_DATA); }
    public void m_34375_(VillagerData d) { f_19804_.m_135381_(DATA_VILLAGER_DATA, d); }
}
