// Stand-in for Forge's OnlyIn: marks a member as present on one side only (no stripping here).
package net.minecraftforge.api.distmarker;

public @interface OnlyIn { Dist value(); }
