// Stand-in for Minecraft's EntityDimensions: an entity's width and height.
package net.minecraft.world.entity;

/**
 * Has no fixed flag or scaling, unlike Minecraft's.
 */
public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;
    public EntityDimensions(float width, float height) { f_20377_ = width; f_20378_ = height; }
    public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h); }
    public String toString() { return "EntityDimensions w=" + f_20377_ + ", h=" + f_20378_; }
}
