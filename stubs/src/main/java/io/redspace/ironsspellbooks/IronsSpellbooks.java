// Stand-in for Iron's Spells' mod class: registers the library's registries on its mod bus, adds its attributes to all living types.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.registry.*;
import io.redspace.ironsspellbooks.entity.mobs.necromancer.NecromancerEntity;
import io.redspace.ironsspellbooks.registries.*;
import io.redspace.ironsspellbooks.util.ParticleHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegistryObject;
import org.slf4j.*;

@Mod(IronsSpellbooks.MODID)
public class IronsSpellbooks {
  public static final String MODID = "irons_spellbooks";
  public static final Logger LOGGER = LoggerFactory.getLogger(MODID);
  public IronsSpellbooks() {
    IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
    SchoolRegistry.register(bus);
    SpellRegistry.register(bus);
    AttributeRegistry.register(bus);
    ItemRegistry.register(bus);
    SoundRegistry.register(bus);
    EntityRegistry.register(bus);
    ParticleHelper.register(bus);
    bus.addListener(EntityAttributeCreationEvent.class, e -> e.put(EntityRegistry.NECROMANCER.get(), NecromancerEntity.createAttributes().m_22265_()));
    bus.addListener(FMLCommonSetupEvent.class, e -> addAttributesToLivingTypes());
  }
  private static void addAttributesToLivingTypes() {
    for (EntityType<?> type : DefaultAttributes.types())
      for (RegistryObject<Attribute> ro : AttributeRegistry.ATTRIBUTES.getEntries())
        if (!DefaultAttributes.m_22297_(type).m_22258_(ro.get())) DefaultAttributes.add(type, ro.get(), ro.get().m_22082_());
  }
}
