// Stand-in for Minecraft's Attribute: a named attribute with a default value and range sanitising.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;
    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }
    public double m_22082_() { return defaultValue; }
    /**
     * Sync flag ignored, unlike Minecraft.
     */
    public Attribute m_22084_(boolean sync) { return this; }
    public double m_6740_(double value) { return value; }
    public String m_22087_() { return descriptionId; }
    public String toString() { return descriptionId; }
}
