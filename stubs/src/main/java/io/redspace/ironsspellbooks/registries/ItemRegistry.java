// Stand-in for Iron's Spells' ItemRegistry: the library items the mod names, plus scroll and upgrade orbs.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.item.*;
import io.redspace.ironsspellbooks.item.armor.UpgradeTypes;
import java.util.*;
import net.minecraft.world.item.*;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class ItemRegistry {
  public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "irons_spellbooks");
  public static final RegistryObject<Item>
      TARNISHED_CROWN = armor("tarnished_crown", ArmorItem.Type.HELMET),
      ARCHEVOKER_HELMET = armor("archevoker_helmet", ArmorItem.Type.HELMET),
      ARCHEVOKER_CHESTPLATE = armor("archevoker_chestplate", ArmorItem.Type.CHESTPLATE),
      CRYOMANCER_HELMET = armor("cryomancer_helmet", ArmorItem.Type.HELMET),
      CRYOMANCER_CHESTPLATE = armor("cryomancer_chestplate", ArmorItem.Type.CHESTPLATE),
      PRIEST_HELMET = armor("priest_helmet", ArmorItem.Type.HELMET),
      PRIEST_CHESTPLATE = armor("priest_chestplate", ArmorItem.Type.CHESTPLATE),
      PYROMANCER_HELMET = armor("pyromancer_helmet", ArmorItem.Type.HELMET),
      PYROMANCER_CHESTPLATE = armor("pyromancer_chestplate", ArmorItem.Type.CHESTPLATE),
      PLAGUED_CHESTPLATE = armor("plagued_chestplate", ArmorItem.Type.CHESTPLATE),
      BLOOD_STAFF = ITEMS.register("blood_staff", () -> new CastingItem(new Item.Properties().m_41487_(1))),
      BLOOD_VIAL = ITEMS.register("blood_vial", () -> new Item(new Item.Properties())),
      KEEPER_FLAMBERGE = ITEMS.register("keeper_flamberge", () -> new SwordItem(new Item.Properties().m_41487_(1))),
      SCROLL = ITEMS.register("scroll", Scroll::new);
  public static final Map<UpgradeTypes, RegistryObject<Item>> UPGRADE_ORBS = new EnumMap<>(UpgradeTypes.class);
  static {
    for (UpgradeTypes type : UpgradeTypes.values())
      UPGRADE_ORBS.put(type, ITEMS.register(type.getOrbName(), () -> new UpgradeOrbItem(type, new Item.Properties())));
  }
  private static RegistryObject<Item> armor(String name, ArmorItem.Type type) {
    return ITEMS.register(name, () -> new ArmorItem(type, new Item.Properties().m_41487_(1)));
  }
  public static void register(IEventBus bus) { ITEMS.register(bus); }
}
