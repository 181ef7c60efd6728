// Stand-in for Minecraft's Player: a named player with inventory equipment, abilities, cooldowns, shown messages, stats and entity interaction (posts Forge's EntityInteract).
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Unlike Minecraft's Player, creative mode is a flag set by setCreative rather than the game mode,
 * messages and stats go into public collections instead of being sent or saved, and its own tick
 * only advances cooldowns.
 */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final String name;
    private boolean creative;
    public final List<Component> messages = new ArrayList<>();
    public final Map<Stat<?>, Integer> stats = new HashMap<>();

    public Player(Level level, String name) { super(EntityType.f_20532_, level); this.name = name; }
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_);
    }
    public Component m_7755_() { return Component.m_237113_(name); }
    public String m_6302_() { return name; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return creative; }
    public void setCreative(boolean c) { creative = c; abilities.f_35937_ = c; abilities.f_35934_ = c; }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
    /**
     * This ignores its arguments, so a stack's adventure-mode place tag never allows use here, as
     * it can in Minecraft.
     */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return abilities.f_35938_; }
    public boolean m_142066_() { return !abilities.f_35934_ && super.m_142066_(); }
    public boolean m_7099_(Player other) {
        Team mine = m_5647_(), theirs = other.m_5647_();
        return mine == null || !mine.m_83536_(theirs) || mine.m_6260_();
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot.m_20743_()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
            case ARMOR -> inventory.f_35975_.get(slot.m_20749_());
        };
    }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }

    /**
     * Unlike Minecraft, there is no spectator case, no interaction game event and no destroy-item
     * event when the stack empties.
     */
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        int count = stack.m_41613_();
        InteractionResult r = target.m_6096_(this, hand);
        if (r.m_19077_()) {
            if (abilities.f_35937_ && stack == m_21120_(hand) && stack.m_41613_() < count) stack.m_41764_(count);
            return r;
        }
        if (!stack.m_41619_() && target instanceof LivingEntity living) {
            ItemStack used = abilities.f_35937_ ? stack.m_41777_() : stack;
            InteractionResult r2 = used.m_41647_(this, living, hand);
            if (r2.m_19077_()) {
                if (used.m_41619_() && !abilities.f_35937_) m_21008_(hand, ItemStack.f_41583_);
                return r2;
            }
        }
        return InteractionResult.PASS;
    }
    public void m_8119_() {
        super.m_8119_();
        cooldowns.m_41518_();
    }
}
