// Stand-in for Forge's PlayerInteractEvent: a player's interaction; EntityInteract is posted before a player interacts with an entity.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    protected PlayerInteractEvent(Player player, InteractionHand hand) { super(player); this.hand = hand; }
    public InteractionHand getHand() { return hand; }
    public ItemStack getItemStack() { return getEntity().m_21120_(hand); }
    public InteractionResult getCancellationResult() { return cancellationResult; }
    public void setCancellationResult(InteractionResult result) { cancellationResult = result; }

    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) { super(player, hand); this.target = target; }
        public Entity getTarget() { return target; }
    }
}
