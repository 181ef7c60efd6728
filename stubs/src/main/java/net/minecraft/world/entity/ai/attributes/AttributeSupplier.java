// Stand-in for Minecraft's AttributeSupplier: the attributes (and base values) an entity type supports.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;
    AttributeSupplier(Map<Attribute, Double> values) { this.values = Map.copyOf(values); }
    public static Builder m_22244_() { return new Builder(); }
    public boolean m_22258_(Attribute a) { return values.containsKey(a); }
    public double m_22245_(Attribute a) {
        Double v = values.get(a);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + BuiltInRegistries.f_256951_.m_7981_(a));
        return v;
    }
    public Set<Attribute> attributes() { return values.keySet(); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        public Builder() {}
        public Builder(AttributeSupplier from) { values.putAll(from.values); }
        public Builder m_22266_(Attribute a) { values.put(a, a.m_22082_()); return this; }
        public Builder m_22268_(Attribute a, double v) { values.put(a, v); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
