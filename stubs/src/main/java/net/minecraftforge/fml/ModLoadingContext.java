// Stand-in for Forge's ModLoadingContext: the mod being loaded (id and mod bus) and the configs mods register.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId = "minecraft";
    private IEventBus activeBus;

    public static ModLoadingContext get() { return INSTANCE; }

    public void setActive(String modId, IEventBus modBus) { activeModId = modId; activeBus = modBus; }
    public IEventBus getActiveModBus() { return activeBus; }
    public List<ModConfig> getConfigs() { return configs; }

    /**
     * Configs are only listed here; nothing loads or saves a file, unlike Forge.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) { configs.add(new ModConfig(type, spec, activeModId, fileName)); }
}
