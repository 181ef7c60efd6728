// Stand-in for Minecraft's PotionUtils: keeps a stack's potion id and custom effects in its tag.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public final class PotionUtils {
    private PotionUtils() {}

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> list = new ArrayList<>(m_43579_(stack).m_43488_());
        list.addAll(m_43571_(stack));
        return list;
    }
    public static Potion m_43579_(ItemStack stack) { return m_43577_(stack.m_41783_()); }
    public static Potion m_43577_(CompoundTag tag) {
        return tag == null ? Potions.f_43598_ : BuiltInRegistries.f_256980_.m_7745_(ResourceLocation.m_135820_(tag.m_128461_("Potion")));
    }
    public static List<MobEffectInstance> m_43571_(ItemStack stack) {
        List<MobEffectInstance> list = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return list;
        for (Tag t : tag.m_128437_("CustomPotionEffects", 10)) {
            CompoundTag c = (CompoundTag) t;
            MobEffect e = BuiltInRegistries.f_256974_.m_7745_(ResourceLocation.m_135820_(c.m_128461_("Id")));
            if (e != null) list.add(new MobEffectInstance(e, c.m_128451_("Duration"), c.m_128451_("Amplifier"), c.m_128471_("Ambient"), c.m_128471_("ShowParticles")));
        }
        return list;
    }
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        if (potion == Potions.f_43598_) stack.m_41749_("Potion");
        else stack.m_41784_().m_128359_("Potion", BuiltInRegistries.f_256980_.m_7981_(potion).toString());
        return stack;
    }
    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        if (effects.isEmpty()) return stack;
        CompoundTag tag = stack.m_41784_();
        ListTag list = tag.m_128437_("CustomPotionEffects", 10);
        for (MobEffectInstance i : effects) {
            // Only five keys are written; Minecraft's MobEffectInstance save also writes ShowIcon
            // and any hidden effect, so those are lost here.
            CompoundTag c = new CompoundTag();
            c.m_128359_("Id", String.valueOf(BuiltInRegistries.f_256974_.m_7981_(i.m_19544_())));
            c.m_128405_("Duration", i.m_19557_());
            c.m_128405_("Amplifier", i.m_19564_());
            c.m_128379_("Ambient", i.m_19571_());
            c.m_128379_("ShowParticles", i.m_19572_());
            list.add(c);
        }
        tag.m_128365_("CustomPotionEffects", list);
        return stack;
    }
}
