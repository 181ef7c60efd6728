package com.jaldatix.goety_iron;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.ForgeEventFactory;
import standin.host.Host;

/**
 * The world the tests share: the host with the mod loaded, and a fresh spot on stone ground for each test, far from the others.
 */
public final class TestWorld {
    /**
     * Shared by every test, so each call to freshSpot moves further along x.
     */
    private static int nextSpot;

    private TestWorld() {
    }

    public static Host host() {
        return Host.get();
    }

    public static ServerLevel level() {
        return Host.get().serverLevel();
    }

    /** A fresh 16 x 16 stone floor at y 64, 1000 blocks from the last one; returns the block at its centre. */
    public static BlockPos freshSpot() {
        // Pre-increment, so the first spot is centred at x 1000 and the second at x 2000. Floors
        // 16 blocks wide never overlap.
        BlockPos centre = new BlockPos(1000 * ++nextSpot, 64, 0);
        // Offsets -8 to 7 cover 16 blocks. For the spot at x 1000 the floor spans x 992 to 1007.
        for (int x = -8; x < 8; x++) {
            for (int z = -8; z < 8; z++) {
                level().setBlock(centre.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_());
            }
        }
        return centre;
    }

    public static ServerPlayer player(String name, BlockPos ground) {
        ServerPlayer player = host().addPlayer(name);
        // The 0.5 offsets put the player in the middle of the block, and the 1 stands it on top of
        // the ground.
        player.m_6034_(ground.m_123341_() + 0.5, ground.m_123342_() + 1, ground.m_123343_() + 0.5);
        return player;
    }

    /** Creates an entity standing on the ground, finalizes its spawn as a natural spawn would, and adds it to the level. */
    public static <T extends Entity> T spawn(EntityType<T> type, BlockPos ground) {
        T entity = type.m_20615_(level());
        entity.m_6034_(ground.m_123341_() + 0.5, ground.m_123342_() + 1, ground.m_123343_() + 0.5);
        if (entity instanceof Mob mob) {
            // The spawn is finalized before the entity joins the level, with no spawn data and no
            // tag. This is what runs a servant's m_6518_.
            ForgeEventFactory.onFinalizeSpawn(mob, level(), level().m_6436_(ground), MobSpawnType.MOB_SUMMONED, null, null);
        }
        level().m_7967_(entity);
        return entity;
    }
}
