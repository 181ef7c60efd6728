// Stand-in for Minecraft's EntityAnchorArgument: holds the Anchor enum (look at feet or eyes).
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor { FEET, EYES }
}
