// Stand-in for Minecraft's DamageSources: a level's damage source factory with cached entity-less sources.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, null, false, false);
    private final DamageSource lava = new DamageSource("lava", null, null, false, false);
    private final DamageSource genericKill = new DamageSource("genericKill", null, null, true, true);
    private final DamageSource magic = new DamageSource("magic", null, null, true, false);

    public DamageSource m_269264_() { return generic; }
    public DamageSource m_269233_() { return lava; }
    public DamageSource m_287172_() { return genericKill; }
    public DamageSource m_269425_() { return magic; }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob, false, false); }
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) { return new DamageSource("indirectMagic", direct, causing, true, false); }
}
