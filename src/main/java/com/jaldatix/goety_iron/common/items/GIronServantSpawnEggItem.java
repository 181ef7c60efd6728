/*
 * Spawn egg for Goety servants that can give the player ownership of the mob it spawns. On the
 * server, clicking a block either retargets a SpawnerBlockEntity or spawns the mob at a position
 * chosen from the clicked face. Using it in the air spawns into a liquid block hit by the player's
 * ray. In both spawn paths, an IOwned mob that is not hostile gets the player as true owner when
 * player.m_6047_() is true, and then Forge's finalize-spawn hook is called with the stack's tag.
 */
package com.jaldatix.goety_iron.common.items;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.common.items.ServantSpawnEggItem;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.RegistryObject;

public class GIronServantSpawnEggItem extends ServantSpawnEggItem {
    /**
     * Kept here as well as in the superclass so that m_43211_ answers from these fields.
     */
    private final int primaryColor;
    private final int secondaryColor;

    public GIronServantSpawnEggItem(RegistryObject<? extends EntityType<? extends Mob>> entityType,
            int primaryColor, int secondaryColor, Item.Properties properties) {
        super(entityType, primaryColor, secondaryColor, properties);
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    @Override
    public int m_43211_(int tintIndex) {
        // Index 0 gives the primary colour; any other index gives the secondary.
        return tintIndex == 0 ? this.primaryColor : this.secondaryColor;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext pContext) {
        Level level = pContext.m_43725_();
        Player player = pContext.m_43723_();
        if (level instanceof ServerLevel serverLevel) {
            ItemStack itemstack = pContext.m_43722_();
            BlockPos blockpos = pContext.m_8083_();
            Direction direction = pContext.m_43719_();
            BlockState blockstate = level.m_8055_(blockpos);
            if (blockstate.m_60713_(Blocks.f_50085_)) {
                BlockEntity blockentity = level.m_7702_(blockpos);
                // On a SpawnerBlockEntity, the egg sets the spawner's entity type from the stack's
                // tag and returns CONSUME without spawning a mob, so no ownership is assigned on
                // this path.
                if (blockentity instanceof SpawnerBlockEntity spawnerblockentity) {
                    EntityType<?> entitytype = this.m_43228_(itemstack.m_41783_());
                    spawnerblockentity.m_252803_(entitytype, level.m_213780_());
                    blockentity.m_6596_();
                    level.m_7260_(blockpos, blockstate, blockstate, 3);
                    level.m_142346_(pContext.m_43723_(), GameEvent.f_157792_, blockpos);
                    itemstack.m_41774_(1);
                    return InteractionResult.CONSUME;
                }
            }

            BlockPos spawnPos;
            // When m_83281_() holds for the clicked block's shape, the mob spawns at the clicked
            // position itself; otherwise it spawns at the position derived from the clicked face.
            if (blockstate.m_60812_(level, blockpos).m_83281_()) {
                spawnPos = blockpos;
            } else {
                spawnPos = blockpos.m_121945_(direction);
            }

            EntityType<?> entitytype = this.m_43228_(itemstack.m_41783_());
            // The final flag is true only when spawnPos differs from the clicked position and the
            // face is UP. For example, an UP click that moves spawnPos gives true, while spawning
            // at the clicked position gives false.
            Entity entity = entitytype.m_20592_(serverLevel, itemstack, pContext.m_43723_(), spawnPos, MobSpawnType.SPAWN_EGG, true, !Objects.equals(blockpos, spawnPos) && direction == Direction.UP);
            if (entity != null) {
                // Ownership needs all four conditions: a non-null player, an IOwned entity,
                // isHostile() false and player.m_6047_() true. Otherwise the mob is left as
                // spawned.
                if (player != null && entity instanceof IOwned owned) {
                    if (!owned.isHostile() && player.m_6047_()) {
                        owned.setTrueOwner(player);
                        if (owned instanceof Mob mob) {
                            // Runs only for Mob instances and only after setTrueOwner, passing
                            // null spawn data and the stack's tag.
                            ForgeEventFactory.onFinalizeSpawn(
                                    mob, serverLevel, serverLevel.m_6436_(mob.m_20183_()),
                                    MobSpawnType.SPAWN_EGG, null, itemstack.m_41783_());
                        }
                    }
                }
                // Reached only on a successful spawn. When entity is null the stack is untouched,
                // yet CONSUME is still returned.
                itemstack.m_41774_(1);
                level.m_142346_(pContext.m_43723_(), GameEvent.f_157810_, blockpos);
            }
            return InteractionResult.CONSUME;
        } else {
            return InteractionResult.SUCCESS;
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pHand) {
        ItemStack itemstack = pPlayer.m_21120_(pHand);
        BlockHitResult blockhitresult = m_41435_(pLevel, pPlayer, ClipContext.Fluid.SOURCE_ONLY);
        if (blockhitresult.m_6662_() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.m_19098_(itemstack);
        } else if (pLevel instanceof ServerLevel serverLevel) {
            BlockPos blockpos = blockhitresult.m_82425_();
            // Only a LiquidBlock hit continues; any other block returns m_19098_ with the stack
            // unchanged.
            if (!(pLevel.m_8055_(blockpos).m_60734_() instanceof LiquidBlock)) {
                return InteractionResultHolder.m_19098_(itemstack);
            } else if (pLevel.m_7966_(pPlayer, blockpos) && pPlayer.m_36204_(blockpos, blockhitresult.m_82434_(), itemstack)) {
                EntityType<?> entitytype = this.m_43228_(itemstack.m_41783_());
                // Spawns directly at the liquid position with both flags false, unlike the
                // face-based placement in m_6225_.
                Entity entity = entitytype.m_20592_(serverLevel, itemstack, pPlayer, blockpos, MobSpawnType.SPAWN_EGG, false, false);
                if (entity == null) {
                    return InteractionResultHolder.m_19098_(itemstack);
                }

                // Same ownership rule as m_6225_, but without the player null check, since pPlayer
                // is already dereferenced above.
                if (entity instanceof IOwned owned) {
                    if (!owned.isHostile() && pPlayer.m_6047_()) {
                        owned.setTrueOwner(pPlayer);
                        if (owned instanceof Mob mob) {
                            ForgeEventFactory.onFinalizeSpawn(
                                    mob, serverLevel, serverLevel.m_6436_(mob.m_20183_()),
                                    MobSpawnType.SPAWN_EGG, null, itemstack.m_41783_());
                        }
                    }
                }

                // Unlike m_6225_, which reduces the stack unconditionally, this path skips the
                // reduction when the player's f_35937_ ability flag is set.
                if (!pPlayer.m_150110_().f_35937_) {
                    itemstack.m_41774_(1);
                }

                pPlayer.m_36246_(Stats.f_12982_.m_12902_(this));
                pLevel.m_220400_(pPlayer, GameEvent.f_157810_, entity.m_20182_());
                return InteractionResultHolder.m_19096_(itemstack);
            } else {
                return InteractionResultHolder.m_19100_(itemstack);
            }
        } else {
            // Client-side block hits get m_19090_ without spawning anything.
            return InteractionResultHolder.m_19090_(itemstack);
        }
    }

}
