// Stand-in for Iron's Spells' EntityRegistry: the library entity types the mod names (the necromancer).
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.entity.mobs.necromancer.NecromancerEntity;
import net.minecraft.world.entity.*;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class EntityRegistry {
  public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "irons_spellbooks");
  public static final RegistryObject<EntityType<NecromancerEntity>> NECROMANCER = ENTITIES.register("necromancer",
      () -> EntityType.Builder.<NecromancerEntity>m_20704_(NecromancerEntity::new, MobCategory.MONSTER).m_20699_(.6f, 1.8f).m_20702_(64)
          .m_20712_("irons_spellbooks:necromancer"));
  public static void register(IEventBus bus) { ENTITIES.register(bus); }
}
