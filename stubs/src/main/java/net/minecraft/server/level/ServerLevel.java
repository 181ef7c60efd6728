// Stand-in for Minecraft's ServerLevel: the server level with its players and a hook called for each added entity.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Minecraft's ServerLevel has no such hook; m_7967_ hands it each accepted entity.
     */
    @Nullable public Consumer<Entity> mirror;

    public ServerLevel() { super(false); }
    public List<ServerPlayer> m_6907_() { return players; }
    @Nullable public Entity m_8791_(UUID id) { return byUuid(id); }
    public boolean m_7967_(Entity e) {
        if (!super.m_7967_(e)) return false;
        if (e instanceof ServerPlayer p) players.add(p);
        if (mirror != null) mirror.accept(e);
        return true;
    }
    public void removeEntity(Entity e) { super.removeEntity(e); players.remove(e); }
}
