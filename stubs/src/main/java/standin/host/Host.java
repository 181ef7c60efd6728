// Stand-in for Forge's loader with a server and one client: loads the libraries and the mod as FML would, then runs a small world.
package standin.host;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    private static final String[] VANILLA = {"net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.sounds.SoundEvents",
        "net.minecraft.world.effect.MobEffects", "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items", "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.item.alchemy.Potions",
        "net.minecraft.world.entity.EntityType"};
    private static final String[] LIBRARIES = {"com.Polarice3.Goety.Goety", "io.redspace.ironsspellbooks.IronsSpellbooks"};
    private static Host instance;

    private final Path runDir;
    private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private final Map<String, Object> mods = new LinkedHashMap<>();
    private final List<String> subscribers = new ArrayList<>();
    private final Map<ModConfig, Path> configFiles = new LinkedHashMap<>();
    private final Map<EntityType<?>, AttributeSupplier> createdAttributes = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final ItemColors itemColors = new ItemColors();
    private Minecraft minecraft;
    private ServerLevel serverLevel;
    private ClientLevel clientLevel;

    public static synchronized Host get() {
        if (instance == null) instance = new Host(Path.of(System.getProperty("standin.runDir", "target/run")));
        return instance;
    }

    private Host(Path runDir) {
        this.runDir = runDir.toAbsolutePath();
        if (!MixinAgent.active) System.err.println("[standin] Mixin agent not attached (-javaagent:stubs.jar): mixins will not apply");
        try { load(); } catch (Exception e) { throw new IllegalStateException("Mod loading failed: " + e, e); }
    }

    private void load() throws Exception {
        ClassLoader cl = Host.class.getClassLoader();
        for (String c : VANILLA) Class.forName(c, true, cl);
        minecraft = new Minecraft();
        List<ModScanner.Found> found = new ArrayList<>();
        for (Path root : roots()) found.addAll(ModScanner.scan(root));
        List<String> order = new ArrayList<>();
        for (String lib : LIBRARIES) if (cl.getResource(lib.replace('.', '/') + ".class") != null) order.add(lib);
        for (ModScanner.Found f : found) if (!f.subscriber() && !order.contains(f.className())) order.add(f.className());
        // Libraries are built first and the scanned mods follow in scan order. Forge instead
        // orders mods by the dependencies they declare.
        for (String cls : order) construct(cl, cls, found);
        // Registry events: blocks, items, then every other registry, each on every mod bus (libraries first).
        List<Registry<?>> registries = new ArrayList<>(List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_));
        for (Registry<?> r : BuiltInRegistries.f_257047_) if (!registries.contains(r)) registries.add(r);
        for (Registry<?> r : registries) postAll(new RegisterEvent(r.m_123023_(), (MappedRegistry<?>) r));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        postAll(new EntityAttributeCreationEvent(attributes));
        attributes.forEach((type, sup) -> { DefaultAttributes.put(type, sup); createdAttributes.put(type, sup); });
        // Every config, server configs included, is loaded here from the run folder's config
        // directory. Forge loads server configs per world, when a server starts.
        for (ModConfig c : ModLoadingContext.get().getConfigs()) {
            Path file = runDir.resolve("config").resolve(c.getFileName());
            c.getSpec().load(file);
            configFiles.put(c, file);
        }
        postAll(new FMLCommonSetupEvent());
        postAll(new RegisterColorHandlersEvent.Item(itemColors));
        postAll(new EntityRenderersEvent.RegisterRenderers(rendererProviders));
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(minecraft.m_91291_());
        // Renderers are built once, right after registration. Forge builds them when client
        // resources load and builds them again on each reload.
        rendererProviders.forEach((type, p) -> renderers.put(type, p.m_174009_(ctx)));
        postAll(new FMLClientSetupEvent());
        minecraft.f_91073_ = clientLevel = new ClientLevel();
        serverLevel = new ServerLevel();
        serverLevel.mirror = this::mirror;
    }

    // Constructs one @Mod class on its own mod bus, then subscribes its @Mod.EventBusSubscriber classes (blank modid: the root's first mod).
    private void construct(ClassLoader cl, String className, List<ModScanner.Found> found) throws Exception {
        Class<?> c = Class.forName(className, false, cl);
        String id = c.getAnnotation(Mod.class).value();
        IEventBus bus = new EventBus();
        modBuses.put(id, bus);
        ModLoadingContext.get().setActive(id, bus);
        Constructor<?> k = c.getDeclaredConstructor();
        k.setAccessible(true);
        try { mods.put(id, k.newInstance()); }
        catch (InvocationTargetException e) { throw new IllegalStateException("Constructing mod " + id + " failed", e.getCause()); }
        for (ModScanner.Found f : found) {
            if (!f.subscriber() || !f.dists().contains("CLIENT")) continue;
            String owner = !f.modId().isEmpty() ? f.modId() : found.stream().filter(m -> !m.subscriber() && m.root().equals(f.root()))
                .map(ModScanner.Found::modId).findFirst().orElse("");
            if (!owner.equals(id)) continue;
            boolean modBus = "MOD".equals(f.bus());
            (modBus ? bus : MinecraftForge.EVENT_BUS).register(Class.forName(f.className(), true, cl));
            subscribers.add(f.className() + " -> " + (modBus ? id + " mod bus" : "Forge bus"));
        }
    }

    private void postAll(Event event) {
        for (IEventBus bus : modBuses.values()) bus.post(event);
        // Each bus is posted to in turn on the calling thread, and queued work runs as soon as all
        // buses are done. Forge dispatches these lifecycle events to mods in parallel.
        if (event instanceof ParallelDispatchEvent p) p.runEnqueuedWork();
    }

    // The stubs' own location, the roots whose manifest names MixinConfigs, and the class path outside the local Maven repository.
    private static List<Path> roots() throws Exception {
        Set<Path> roots = new LinkedHashSet<>();
        roots.add(Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toAbsolutePath().normalize());
        for (URL u : MixinAgent.MOD_ROOTS) {
            String s = u.toString();
            roots.add(Path.of(new URI(s.startsWith("jar:") ? s.substring(4, s.lastIndexOf("!/")) : s)).toAbsolutePath().normalize());
        }
        Path m2 = Path.of(System.getProperty("user.home"), ".m2").toAbsolutePath();
        for (String prop : new String[]{"java.class.path", "surefire.test.class.path"})
            for (String e : System.getProperty(prop, "").split(java.io.File.pathSeparator)) {
                if (e.isBlank()) continue;
                Path p = Path.of(e).toAbsolutePath().normalize();
                if (!p.startsWith(m2) && !p.endsWith("stubs.jar") && !p.toString().contains("surefire") && Files.exists(p)) roots.add(p);
            }
        return new ArrayList<>(roots);
    }

    // Copies a new server entity into the client level: same type, id, UUID, position, synched data (health too), equipment and hurt time.
    private void mirror(Entity e) {
        if (clientLevel == null || e instanceof Player) return;
        Entity c = e.m_6095_().m_20615_(clientLevel);
        if (c == null) return;
        c.m_20234_(e.m_19879_());
        c.m_20084_(e.m_20148_());
        c.m_20088_().m_135356_(e.m_20088_().m_252804_());
        sync(e, c);
        clientLevel.m_7967_(c);
    }

    private static void sync(Entity e, Entity c) {
        c.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
        c.m_5616_(e.m_6080_());
        if (e instanceof LivingEntity le && c instanceof LivingEntity lc) {
            for (EquipmentSlot s : EquipmentSlot.values()) lc.m_8061_(s, le.m_6844_(s).m_41777_());
            lc.f_20916_ = le.f_20916_;
        }
    }

    public ServerPlayer addPlayer(String name) {
        ServerPlayer p = new ServerPlayer(serverLevel, name);
        serverLevel.m_7967_(p);
        return p;
    }

    // Ticks the server, then brings the client copies up to date (new, changed and removed entities).
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            serverLevel.tick();
            // Client copies are brought up to date by direct copying on every tick, with no
            // packets. A real server tracks entities and sends spawn and data packets to each
            // client.
            for (Entity e : serverLevel.getEntities()) {
                if (e instanceof Player) continue;
                Entity c = clientLevel.m_6815_(e.m_19879_());
                if (c == null) { mirror(e); continue; }
                c.m_20088_().m_135356_(e.m_20088_().m_135378_());
                sync(e, c);
            }
            for (Entity c : clientLevel.getEntities()) {
                Entity e = serverLevel.m_6815_(c.m_19879_());
                if (e == null || e.m_213877_()) c.m_146870_();
            }
        }
    }

    // Re-reads every config file (after a test edits one); returns how many values were corrected.
    public int reloadConfigs() {
        int fixed = 0;
        for (Map.Entry<ModConfig, Path> e : configFiles.entrySet()) fixed += e.getKey().getSpec().load(e.getValue());
        return fixed;
    }

    // Creative tabs in display order: registry order, each tab after the tabs it names in withTabsBefore (and before its withTabsAfter).
    public List<ResourceLocation> creativeTabOrder() {
        MappedRegistry<CreativeModeTab> reg = BuiltInRegistries.f_279662_;
        List<ResourceLocation> ids = new ArrayList<>(reg.m_6566_()), out = new ArrayList<>();
        while (!ids.isEmpty()) {
            ResourceLocation next = ids.stream().filter(id -> reg.m_7745_(id).getTabsBefore().stream().noneMatch(ids::contains)
                && ids.stream().noneMatch(o -> reg.m_7745_(o).getTabsAfter().contains(id))).findFirst().orElse(ids.get(0));
            ids.remove(next);
            out.add(next);
        }
        return out;
    }

    public Path runDir() { return runDir; }
    public ServerLevel serverLevel() { return serverLevel; }
    public ClientLevel clientLevel() { return clientLevel; }
    public Minecraft minecraft() { return minecraft; }
    public Map<String, Object> mods() { return mods; }
    public IEventBus modBus(String modId) { return modBuses.get(modId); }
    public List<String> subscribers() { return subscribers; }
    public Map<ModConfig, Path> configFiles() { return configFiles; }
    public Map<EntityType<?>, AttributeSupplier> createdAttributes() { return createdAttributes; }
    public Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders() { return rendererProviders; }
    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return renderers; }
    public ItemColors itemColors() { return itemColors; }
    public List<String> mixinConfigs() { return MixinAgent.CONFIGS; }
    public List<String> appliedMixins() { synchronized (MixinAgent.APPLIED) { return new ArrayList<>(MixinAgent.APPLIED); } }
    public Entity clientCopy(Entity serverEntity) { return clientLevel.m_6815_(serverEntity.m_19879_()); }
}
