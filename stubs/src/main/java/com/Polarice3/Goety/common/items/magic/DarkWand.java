// Stand-in for Goety's wands and staffs: holds a focus (setFocus), and a use starts a cast that fires after the spell's cast time, paid in soul energy.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.ISpell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.SEHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DarkWand extends Item implements IWand {
    private final SpellType staffType;

    public DarkWand(SpellType staffType) {
        super(new Item.Properties().m_41487_(1));
        this.staffType = staffType;
    }

    public SpellType getStaffType() { return staffType; }

    public static void setFocus(ItemStack wand, ItemStack focus) {
        wand.m_41784_().m_128365_("Focus", focus.m_41739_(new CompoundTag()));
        wand.m_41784_().m_128405_("CastTicks", -1);
    }

    public static ItemStack getFocus(ItemStack wand) {
        CompoundTag tag = wand.m_41783_();
        return tag == null || !tag.m_128441_("Focus") ? null : ItemStack.m_41712_(tag.m_128469_("Focus"));
    }

    public static ISpell getSpell(ItemStack wand) {
        ItemStack focus = getFocus(wand);
        return focus != null && focus.m_41720_() instanceof IFocus f ? f.getSpell() : null;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ISpell spell = getSpell(stack);
        if (spell == null || player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19098_(stack);
        if (level.f_46443_) return InteractionResultHolder.m_19096_(stack);
        if (SEHelper.getSESouls(player) < spell.defaultSoulCost()) {
            player.m_5661_(Component.m_237115_("info.goety.focus.noSoul"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        if (spell.defaultCastDuration() <= 0) cast((ServerLevel) level, player, stack, spell);
        else stack.m_41784_().m_128405_("CastTicks", 0);
        return InteractionResultHolder.m_19096_(stack);
    }

    private void cast(ServerLevel level, Player player, ItemStack wand, ISpell spell) {
        wand.m_41784_().m_128405_("CastTicks", -1);
        if (SEHelper.getSESouls(player) < spell.defaultSoulCost()) return;
        SEHelper.decreaseSESouls(player, spell.defaultSoulCost());
        SEHelper.sendSEUpdatePacket(player);
        spell.SpellResult(level, player, wand, new SpellStat(0, 1));
        player.m_36335_().m_41524_(this, spell.defaultSpellCooldown());
    }

    @SubscribeEvent
    public static void castTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player) || !(player.m_9236_() instanceof ServerLevel level)) return;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            CompoundTag tag = stack.m_41783_();
            if (!(stack.m_41720_() instanceof DarkWand wand) || tag == null || !tag.m_128441_("CastTicks") || tag.m_128451_("CastTicks") < 0) continue;
            ISpell spell = getSpell(stack);
            int ticks = tag.m_128451_("CastTicks") + 1;
            if (spell == null) tag.m_128405_("CastTicks", -1);
            else if (ticks >= spell.defaultCastDuration()) wand.cast(level, player, stack, spell);
            else tag.m_128405_("CastTicks", ticks);
        }
    }
}
