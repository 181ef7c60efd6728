package com.jaldatix.goety_iron.common.entities.ally;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * The spells a servant learned from scrolls, each kept at the highest level it was learned at.
 * Saved with the entity and, through the cores, under the item tag "ServantSpellData".
 */
public class ServantSpellManager {
    /**
     * Insertion order is kept, and raising a level does not move a spell. Save order therefore
     * follows first learning.
     */
    private final Map<AbstractSpell, Integer> learnedSpells = new LinkedHashMap<>();
    /**
     * A dead king casts what it learns at the spell's highest level.
     */
    private boolean deadKing;

    public void setDeadKing(boolean deadKing) {
        this.deadKing = deadKing;
    }

    /**
     * Learns the spell, or raises its level. Returns false when it was already known at this level
     * or higher, so nothing changed.
     */
    public boolean learnSpell(AbstractSpell spell, int level) {
        Integer known = this.learnedSpells.get(spell);
        // Equal or lower levels change nothing. A null spell is rejected even though the lookup
        // above runs first.
        if (spell == null || (known != null && known >= level)) {
            return false;
        }
        // Levels below 1 are stored as 1. Example: learning at 0 stores 1, and a later learn at 1
        // then returns false.
        this.learnedSpells.put(spell, Math.max(1, level));
        return true;
    }

    public boolean hasLearnedSpells() {
        return !this.learnedSpells.isEmpty();
    }

    /**
     * Read-only view, in learning order.
     */
    public Map<AbstractSpell, Integer> getLearnedSpells() {
        return Collections.unmodifiableMap(this.learnedSpells);
    }

    /**
     * The level a learned spell is cast at: as learned, or the spell's highest for a dead king.
     */
    public int getCastLevel(AbstractSpell spell) {
        int level = this.learnedSpells.getOrDefault(spell, 0);
        // A dead king never casts below the learned level. It also gets the highest level for a
        // spell it never learned, where others get 0.
        return this.deadKing ? Math.max(level, spell.getMaxLevel()) : level;
    }

    /**
     * One learned spell at random, or null when none is known.
     */
    @Nullable
    public AbstractSpell getRandomSpell(RandomSource random) {
        if (this.learnedSpells.isEmpty()) {
            return null;
        }
        List<AbstractSpell> spells = new ArrayList<>(this.learnedSpells.keySet());
        // Levels do not weight this pick. The key list is rebuilt on every call.
        return spells.get(random.m_188503_(spells.size()));
    }

    /**
     * The spell a scroll carries, or null for a blank scroll.
     */
    @Nullable
    public static SpellData getScrollSpell(ItemStack scroll) {
        // Only the spell at index 0 is read. Any further spells in the container are ignored.
        SpellData spellData = ISpellContainer.get(scroll).getSpellAtIndex(0);
        return spellData.getSpell() == null ? null : spellData;
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        ListTag spells = new ListTag();
        this.learnedSpells.forEach((spell, level) -> {
            CompoundTag spellTag = new CompoundTag();
            spellTag.m_128359_("Id", spell.getSpellId());
            spellTag.m_128405_("Level", level);
            spells.add(spellTag);
        });
        tag.m_128365_("LearnedSpells", spells);
        tag.m_128379_("DeadKing", this.deadKing);
        return tag;
    }

    /**
     * Replaces the learned spells with the saved ones; ids no longer registered are skipped. The
     * dead-king flag is only read when present.
     */
    public void deserializeNBT(CompoundTag tag) {
        this.learnedSpells.clear();
        // Type 10 is the NBT compound type, so list entries of any other type are not read.
        ListTag spells = tag.m_128437_("LearnedSpells", 10);
        for (int i = 0; i < spells.size(); i++) {
            CompoundTag spellTag = spells.m_128728_(i);
            AbstractSpell spell = SpellRegistry.getSpell(spellTag.m_128461_("Id"));
            if (spell != null) {
                // A missing or non-positive level becomes 1, the same floor learnSpell uses. If an
                // id appears twice, the later entry wins.
                this.learnedSpells.put(spell, Math.max(1, spellTag.m_128451_("Level")));
            }
        }
        // Without the flag, the current value survives the load. It is not reset to false.
        if (tag.m_128441_("DeadKing")) {
            this.deadKing = tag.m_128471_("DeadKing");
        }
    }
}
