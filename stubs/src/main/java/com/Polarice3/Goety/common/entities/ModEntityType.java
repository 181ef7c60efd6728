// Stand-in for Goety's ModEntityType: the library's entity types the mod names, on a DeferredRegister.
package com.Polarice3.Goety.common.entities;

import com.Polarice3.Goety.common.entities.hostile.Necromancer;
import com.Polarice3.Goety.common.entities.hostile.Neollager;
import com.Polarice3.Goety.common.entities.projectiles.FlyingItem;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only three entity types are registered in this stub, unlike Goety, which registers many more.
 */
public class ModEntityType {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "goety");
    public static final RegistryObject<EntityType<FlyingItem>> FLYING_ITEM = ENTITY_TYPES.register("flying_item",
            () -> EntityType.Builder.<FlyingItem>m_20704_(FlyingItem::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("goety:flying_item"));
    public static final RegistryObject<EntityType<Neollager>> NEOLLAGER = ENTITY_TYPES.register("neollager",
            () -> EntityType.Builder.<Neollager>m_20704_(Neollager::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("goety:neollager"));
    public static final RegistryObject<EntityType<Necromancer>> NECROMANCER = ENTITY_TYPES.register("necromancer",
            () -> EntityType.Builder.<Necromancer>m_20704_(Necromancer::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20712_("goety:necromancer"));
}
