// Stand-in for Minecraft's Enchantment: a registered enchantment kind with its level range.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Enchantment {
    private final int maxLevel;
    public Enchantment(int maxLevel) { this.maxLevel = maxLevel; }
    public int m_6586_() { return maxLevel; }
    public String m_44704_() {
        ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(this);
        return "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }
}
