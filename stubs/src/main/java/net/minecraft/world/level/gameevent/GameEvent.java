// Stand-in for Minecraft's GameEvent: named world events (vibrations).
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157792_ = new GameEvent("block_change");
    public static final GameEvent f_157810_ = new GameEvent("entity_place");
    public GameEvent(String name) {}
}
