// Stand-in for Minecraft's MobEffect: an effect kind with category, attribute modifiers and per-tick/instant actions.
package net.minecraft.world.effect;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;

public class MobEffect {
    private final MobEffectCategory category;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    /**
     * The colour is dropped here, while Minecraft keeps it for getColor.
     */
    public MobEffect(MobEffectCategory category, int color) { this.category = category; }
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
    public boolean m_8093_() { return false; }
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public void m_6742_(LivingEntity e, int amplifier) {}
    public void m_19461_(@Nullable Entity source, @Nullable Entity indirect, LivingEntity target, int amplifier, double scale) { m_6742_(target, amplifier); }
    public MobEffect m_19472_(Attribute a, String uuid, double amount, AttributeModifier.Operation op) {
        // Every modifier is named "effect modifier" here, while Minecraft names it after the
        // effect's description id.
        modifiers.put(a, new AttributeModifier(UUID.fromString(uuid), "effect modifier", amount, op));
        return this;
    }
    public void m_6385_(LivingEntity e, AttributeMap map, int amplifier) {
        modifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            if (i != null) { i.m_22120_(m.m_22209_()); i.m_22125_(new AttributeModifier(m.m_22209_(), m.m_22214_(), m.m_22218_() * (amplifier + 1), m.m_22217_())); }
        });
    }
    public void m_6386_(LivingEntity e, AttributeMap map, int amplifier) {
        modifiers.forEach((a, m) -> { AttributeInstance i = map.m_22146_(a); if (i != null) i.m_22120_(m.m_22209_()); });
    }
}
