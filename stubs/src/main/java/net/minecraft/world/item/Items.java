// Stand-in for Minecraft's Items: the vanilla items the mod names, registered in BuiltInRegistries.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these five items are registered, unlike Minecraft's full vanilla list.
 */
public final class Items {
    public static final Item f_41852_ = reg("air", new Item(new Item.Properties()));
    public static final Item f_42589_ = reg("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42736_ = reg("splash_potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42739_ = reg("lingering_potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42615_ = reg("written_book", new Item(new Item.Properties().m_41487_(16)));

    private Items() {}
    private static Item reg(String id, Item item) { return BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item); }
}
