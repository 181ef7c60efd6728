// Stand-in for Forge's client/server start: loads the mod in the host, prints what it registered, plays the priest spawn-egg scene.
package standin.host;

import com.Polarice3.Goety.api.entities.IOwned;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkRegistry;
import static net.minecraft.core.registries.BuiltInRegistries.*;

public final class Main {
    private static final String MOD = "goety_iron";

    public static void main(String[] args) throws Exception {
        Host host = Host.get();
        System.out.println("Mods: " + host.mods().keySet() + "\nMixin configs: " + host.mixinConfigs() + "\nSubscribers:");
        host.subscribers().forEach(s -> System.out.println("  " + s));
        System.out.println("Items:");
        for (Item item : own(f_257033_)) System.out.println("  " + f_257033_.m_7981_(item) + " " + item.getClass().getSimpleName()
            + (item instanceof SpawnEggItem e ? " egg of " + e.m_43228_(null) + String.format(" #%06x/#%06x", e.m_43211_(0), e.m_43211_(1)) : ""));
        System.out.println("Entity types:");
        for (var t : own(f_256780_)) {
            AttributeSupplier a = host.createdAttributes().get(t);
            StringBuilder s = new StringBuilder(t + " " + t.m_20678_() + "x" + t.m_20679_() + (a == null ? " no attributes" : ""));
            if (a != null) a.attributes().forEach(x -> s.append(' ').append(f_256951_.m_7981_(x).m_135815_()).append('=').append(a.m_22245_(x)));
            System.out.println("  " + s);
        }
        System.out.println("Creative tabs in order: " + host.creativeTabOrder());
        for (CreativeModeTab tab : own(f_279662_)) {
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
            System.out.println("  " + f_279662_.m_7981_(tab) + " icon " + name(tab.m_40787_()) + ":");
            tab.m_261235_().forEach(s -> System.out.println("    " + name(s)));
        }
        System.out.println("Config files:");
        host.configFiles().forEach((c, p) -> System.out.println("  " + c.getModId() + " " + c.getType() + " " + p + " " + p.toFile().length() + " bytes"));
        System.out.println("Network messages:");
        NetworkRegistry.channels().forEach(ch -> ch.messageTypes().forEach((i, c) -> System.out.println("  " + ch.getName() + " #" + i + " " + c.getName())));
        System.out.println("Renderers:");
        host.renderers().forEach((t, r) -> System.out.println("  " + t + " -> " + r.getClass().getSimpleName()));

        System.out.println("Scene: a sneaking player uses the priest spawn egg on the ground");
        // The player goes straight into the server level, with none of the connection and login a
        // real server requires.
        ServerPlayer player = host.addPlayer("Dev");
        BlockPos ground = new BlockPos(0, 64, 0);
        host.serverLevel().setBlock(ground, Blocks.f_50069_.m_49966_());
        player.m_6034_(0.5, 65, 3.5);
        player.m_20260_(true);
        ItemStack eggs = new ItemStack(f_257033_.m_7745_(new ResourceLocation(MOD, "priest_servant_spawn_egg")), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, eggs);
        UseOnContext ctx = new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(0.5, 65, 0.5), Direction.UP, ground, false));
        System.out.println("  use: " + eggs.m_41661_(ctx) + ", eggs left " + eggs.m_41613_());
        // The forty ticks run back to back with no waiting, whereas a Minecraft server paces its
        // ticks in real time.
        host.tick(40);
        for (Entity e : host.serverLevel().getEntities()) {
            if (!(e instanceof LivingEntity priest) || !new ResourceLocation(MOD, "priest_servant").equals(f_256780_.m_7981_(e.m_6095_()))) continue;
            LivingEntity owner = priest instanceof IOwned o ? o.getTrueOwner() : null;
            System.out.printf("  priest #%d at %.1f %.1f %.1f health %.1f owner %s%n  head %s, chest %s, client copy %s%n", e.m_19879_(), e.m_20185_(), e.m_20186_(),
                e.m_20189_(), priest.m_21223_(), owner == null ? "none" : owner.m_7755_().getString(), name(priest.m_6844_(EquipmentSlot.HEAD)),
                name(priest.m_6844_(EquipmentSlot.CHEST)), host.clientCopy(e));
        }
        System.out.println("Mixins applied: " + host.appliedMixins());
        // The process ends after this one scene instead of running a game loop.
        System.exit(0);
    }

    private static <T> java.util.List<T> own(Registry<T> reg) {
        return reg.m_6566_().stream().filter(id -> id.m_135827_().equals(MOD)).map(reg::m_7745_).toList();
    }

    private static String name(ItemStack s) { return s.m_41619_() ? "empty" : f_257033_.m_7981_(s.m_41720_()) + " x" + s.m_41613_(); }
}
