// Stand-in for Minecraft's CreativeModeTab (with Forge's builder): title, icon, ordering ids and the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Unlike Minecraft, the output takes no tab visibility, builds one list instead of separate
 * display and search lists, does not reject stacks whose count is not 1, and fires no Forge event
 * for other mods to add contents.
 */
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator generator;
    private final List<ResourceLocation> tabsBefore, tabsAfter;
    private ItemStack icon;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder b) {
        displayName = b.title; iconGenerator = b.icon; generator = b.generator; tabsBefore = b.before; tabsAfter = b.after;
    }
    public static Builder builder() { return new Builder(); }

    public ItemStack m_40787_() { if (icon == null) icon = iconGenerator.get(); return icon; }
    public List<ResourceLocation> getTabsBefore() { return tabsBefore; }
    public List<ResourceLocation> getTabsAfter() { return tabsAfter; }
    public void m_269498_(ItemDisplayParameters params) {
        displayItems.clear();
        generator.m_257865_(params, stack -> {
            for (ItemStack s : displayItems)
                if (ItemStack.m_150942_(s, stack)) throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab: " + displayName.getString());
            displayItems.add(stack);
        });
    }
    public Collection<ItemStack> m_261235_() { return displayItems; }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output output); }

    @FunctionalInterface
    public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};
        private final List<ResourceLocation> before = new ArrayList<>(), after = new ArrayList<>();

        public Builder withTabsBefore(ResourceLocation... ids) { before.addAll(List.of(ids)); return this; }
        public Builder withTabsAfter(ResourceLocation... ids) { after.addAll(List.of(ids)); return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
