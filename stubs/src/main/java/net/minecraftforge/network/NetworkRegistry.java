// Stand-in for Forge's NetworkRegistry: makes named SimpleChannels and remembers them.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static List<SimpleChannel> channels() { return CHANNELS; }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        // The version and accept predicates are ignored here; Forge checks channel versions with
        // them.
        SimpleChannel ch = new SimpleChannel(name);
        CHANNELS.add(ch);
        return ch;
    }

}
