/*
 * Sets up a Forge deferred register for entity types in the "goety_iron" namespace and declares
 * eight registry objects, one for each servant class. Each entry passes a supplier lambda that
 * builds its EntityType only when the register fires during Forge's registration event, so the
 * RegistryObject fields can be resolved only after that. ENTITY_TYPE must be registered on the mod
 * event bus, or none of these types exist.
 */
package com.jaldatix.goety_iron.common.entities;

import com.jaldatix.goety_iron.GoetyIron;
import com.jaldatix.goety_iron.common.entities.ally.GIronAlchemist;
import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;
import com.jaldatix.goety_iron.common.entities.ally.GIronArchevoker;
import com.jaldatix.goety_iron.common.entities.ally.GIronCryomancer;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.common.entities.ally.GIronNecromancer;
import com.jaldatix.goety_iron.common.entities.ally.GIronPriest;
import com.jaldatix.goety_iron.common.entities.ally.GIronPyromancer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class GIEntityType {
    /**
     * The registry id joins this namespace with each entry's path, so "priest_servant" becomes
     * goety_iron:priest_servant.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPE = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "goety_iron");

    /**
     * All eight entries take the same builder chain: a constructor reference with
     * MobCategory.MONSTER, a float pair passed to m_20699_, m_20702_(8), and m_20712_ given the
     * string form of GoetyIron.location with the same path as the registry name. Six entries, this
     * one included, pass 0.6F and 1.95F to m_20699_.
     */
    public static final RegistryObject<EntityType<GIronPriest>> PRIEST_SERVANT = ENTITY_TYPE.register("priest_servant", () -> EntityType.Builder.m_20704_(GIronPriest::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_(GoetyIron.location("priest_servant").toString()));
    public static final RegistryObject<EntityType<GIronCryomancer>> CRYOMANCER_SERVANT = ENTITY_TYPE.register("cryomancer_servant", () -> EntityType.Builder.m_20704_(GIronCryomancer::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_(GoetyIron.location("cryomancer_servant").toString()));
    public static final RegistryObject<EntityType<GIronPyromancer>> PYROMANCER_SERVANT = ENTITY_TYPE.register("pyromancer_servant", () -> EntityType.Builder.m_20704_(GIronPyromancer::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_(GoetyIron.location("pyromancer_servant").toString()));
    public static final RegistryObject<EntityType<GIronArchevoker>> ARCHEVOKER_SERVANT = ENTITY_TYPE.register("archevoker_servant", () -> EntityType.Builder.m_20704_(GIronArchevoker::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_(GoetyIron.location("archevoker_servant").toString()));
    /**
     * The dead king passes 0.9F and 3.5F to m_20699_, the largest pair in this list.
     */
    public static final RegistryObject<EntityType<GIronDeadKing>> DEAD_KING_SERVANT = ENTITY_TYPE.register("dead_king_servant", () -> EntityType.Builder.m_20704_(GIronDeadKing::new, MobCategory.MONSTER).m_20699_(0.9F, 3.5F).m_20702_(8).m_20712_(GoetyIron.location("dead_king_servant").toString()));
    public static final RegistryObject<EntityType<GIronNecromancer>> NECROMANCER_SERVANT = ENTITY_TYPE.register("necromancer_servant", () -> EntityType.Builder.m_20704_(GIronNecromancer::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_(GoetyIron.location("necromancer_servant").toString()));
    /**
     * The ancient knight passes 0.85F and 2.3F to m_20699_, and is the only other entry besides
     * the dead king that differs from 0.6F and 1.95F.
     */
    public static final RegistryObject<EntityType<GIronAncientKnight>> ANCIENT_KNIGHT_SERVANT = ENTITY_TYPE.register("ancient_knight_servant", () -> EntityType.Builder.m_20704_(GIronAncientKnight::new, MobCategory.MONSTER).m_20699_(0.85F, 2.3F).m_20702_(8).m_20712_(GoetyIron.location("ancient_knight_servant").toString()));
    /**
     * A new servant needs another line of this shape, with its path written the same way in both
     * register and GoetyIron.location.
     */
    public static final RegistryObject<EntityType<GIronAlchemist>> ALCHEMIST_SERVANT = ENTITY_TYPE.register("alchemist_servant", () -> EntityType.Builder.m_20704_(GIronAlchemist::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_(GoetyIron.location("alchemist_servant").toString()));
}
