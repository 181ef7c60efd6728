/*
 * Sends the archevoker ally to a nearby lectern whose book is flagged untranslatedLogbook and
 * swaps that book for a newly built translated log. The start check scans a cube around the mob
 * and keeps the first match in targetLecternPos. The path start, the per-tick step and the
 * continue check all reuse that position, and the continue check tests it again. Once the mob is
 * close enough, the book is replaced and the position is cleared. searchDelay is then set so that
 * the next 600 start checks return false without scanning.
 */
package com.jaldatix.goety_iron.common.entities.ai;

import com.jaldatix.goety_iron.common.entities.ally.GIronArchevoker;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ArchevokerTranslateLogGoal extends Goal {
    private final GIronArchevoker archevoker;
    private BlockPos targetLecternPos;
    private int searchDelay;

    public ArchevokerTranslateLogGoal(GIronArchevoker archevoker) {
        this.archevoker = archevoker;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The cooldown only goes down through these calls, so the pause is counted in start checks
        // and not in time.
        if (searchDelay > 0) {
            searchDelay--;
            return false;
        }
        
        // These cheap state checks run before the scan of up to 15625 blocks, so a dead, casting
        // or drinking mob never starts that scan.
        if (!this.archevoker.m_6084_() || this.archevoker.isCasting() || this.archevoker.isDrinkingPotion()) {
            return false;
        }
        
        // A current target or a true m_20160_ result also blocks the search. Only the target check
        // is repeated while the goal runs.
        if (this.archevoker.m_5448_() != null || this.archevoker.m_20160_()) {
            return false;
        }

        // The result is stored even when the search finds nothing. The other methods treat that
        // null as having no job.
        targetLecternPos = findNearbyLecternWithUntranslatedLog();
        return targetLecternPos != null;
    }

    @Override
    public boolean m_8045_() {
        // The last check reads the block again on every call, so a book that is removed or changed
        // during the walk ends the goal.
        if (targetLecternPos == null || !this.archevoker.m_6084_()) {
            return false;
        }
        
        if (this.archevoker.isCasting() || this.archevoker.isDrinkingPotion()) {
            return false;
        }

        if (this.archevoker.m_5448_() != null) {
            return false;
        }

        return hasUntranslatedLogAtPosition(targetLecternPos);
    }

    @Override
    public void m_8056_() {
        if (targetLecternPos != null) {
            // The +0.5 offsets on x and z aim at the middle of the block column rather than at its
            // corner, at the block's own y.
            this.archevoker.m_21573_().m_26519_(targetLecternPos.m_123341_() + 0.5, 
                                               targetLecternPos.m_123342_(), 
                                               targetLecternPos.m_123343_() + 0.5, 1.0);
        }
    }

    @Override
    public void m_8037_() {
        if (targetLecternPos == null) {
            return;
        }

        double distanceToTarget = this.archevoker.m_20275_(targetLecternPos.m_123341_() + 0.5, 
                                                          targetLecternPos.m_123342_(), 
                                                          targetLecternPos.m_123343_() + 0.5);

        // The book is swapped only when the distance value drops below 4.0. Until then the path is
        // issued again on each call, so the mob keeps heading for the lectern.
        if (distanceToTarget < 4.0) {
            translateLogAtPosition(targetLecternPos);
            // Clearing the position makes the continue check fail on its next call, which ends the
            // goal. The delay then blocks the next 600 start checks.
            searchDelay = 600;
            targetLecternPos = null;
        } else {
            this.archevoker.m_21573_().m_26519_(targetLecternPos.m_123341_() + 0.5, 
                                               targetLecternPos.m_123342_(), 
                                               targetLecternPos.m_123343_() + 0.5, 1.0);
        }
    }

    /**
     * Walks a 25 by 25 by 25 cube, from -12 to +12 on each axis (15625 positions), with x
     * outermost, then y, then z. It returns the first match in that order, which may not be the
     * closest, or null when nothing matches.
     */
    private BlockPos findNearbyLecternWithUntranslatedLog() {
        BlockPos entityPos = this.archevoker.m_20183_();
        int searchRadius = 12;

        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int y = -searchRadius; y <= searchRadius; y++) {
                for (int z = -searchRadius; z <= searchRadius; z++) {
                    BlockPos pos = entityPos.m_7918_(x, y, z);
                    
                    if (hasUntranslatedLogAtPosition(pos)) {
                        return pos;
                    }
                }
            }
        }
        
        return null;
    }

    /**
     * Returns true only when the block is the checked type, holds a LecternBlockEntity, and its
     * book is the expected item with a tag that passes both tests on the untranslatedLogbook key.
     * An empty lectern or any other block gives false.
     */
    private boolean hasUntranslatedLogAtPosition(BlockPos pos) {
        BlockState blockState = this.archevoker.m_9236_().m_8055_(pos);
        
        if (blockState.m_60713_(Blocks.f_50624_)) {
            BlockEntity blockEntity = this.archevoker.m_9236_().m_7702_(pos);
            if (blockEntity instanceof LecternBlockEntity lectern) {
                ItemStack book = lectern.m_59566_();
                
                if (book.m_150930_(Items.f_42615_) && book.m_41782_()) {
                    CompoundTag tag = book.m_41783_();
                    return tag.m_128441_("untranslatedLogbook") && tag.m_128471_("untranslatedLogbook");
                }
            }
        }
        
        return false;
    }

    /**
     * The full flag check is repeated just before writing, so a book that changed since the last
     * check is left alone.
     */
    private void translateLogAtPosition(BlockPos pos) {
        BlockEntity blockEntity = this.archevoker.m_9236_().m_7702_(pos);
        if (blockEntity instanceof LecternBlockEntity lectern) {
            ItemStack book = lectern.m_59566_();
            
            if (book.m_150930_(Items.f_42615_) && book.m_41782_()) {
                CompoundTag tag = book.m_41783_();
                
                if (tag.m_128441_("untranslatedLogbook") && tag.m_128471_("untranslatedLogbook")) {
                    ItemStack translatedBook = createTranslatedLogBook();
                    // The new stack replaces the old one outright, and none of the old book's tag
                    // data is carried over.
                    lectern.m_59536_(translatedBook);
                    // Passes the lectern's current state as both the old and the new state with
                    // flag 3, so the level is notified even though the block state itself does not
                    // change.
                    this.archevoker.m_9236_().m_7260_(pos, this.archevoker.m_9236_().m_8055_(pos),
                            this.archevoker.m_9236_().m_8055_(pos), 3);
                }
            }
        }
    }

    /**
     * Builds a fresh stack with a new tag holding the translatedLogbook and resolved flags, author
     * and title strings, a display name written as a JSON translate component, and four pages.
     */
    private ItemStack createTranslatedLogBook() {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        
        tag.m_128379_("translatedLogbook", true);
        tag.m_128359_("author", "Archevoker");
        tag.m_128359_("title", "");
        tag.m_128379_("resolved", true);
        
        CompoundTag displayTag = new CompoundTag();
        displayTag.m_128359_("Name", "{\"translate\":\"item.irons_spellbooks.translated_archevoker_log\"}");
        tag.m_128365_("display", displayTag);
        
        // Each page is a JSON text array made of the shared header key, a literal number label
        // followed by two newlines, and then that page's own key, from page_1 to page_4.
        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("[{\"translate\":\"item.irons_spellbooks.archevoker_log.header\"},{\"text\":\"2:\\n\\n\"},{\"translate\":\"item.irons_spellbooks.archevoker_log.page_1\"}]"));
        pages.add(StringTag.m_129297_("[{\"translate\":\"item.irons_spellbooks.archevoker_log.header\"},{\"text\":\"14:\\n\\n\"},{\"translate\":\"item.irons_spellbooks.archevoker_log.page_2\"}]"));
        pages.add(StringTag.m_129297_("[{\"translate\":\"item.irons_spellbooks.archevoker_log.header\"},{\"text\":\"31:\\n\\n\"},{\"translate\":\"item.irons_spellbooks.archevoker_log.page_3\"}]"));
        pages.add(StringTag.m_129297_("[{\"translate\":\"item.irons_spellbooks.archevoker_log.header\"},{\"text\":\"73:\\n\\n\"},{\"translate\":\"item.irons_spellbooks.archevoker_log.page_4\"}]"));
        tag.m_128365_("pages", pages);
        
        book.m_41751_(tag);
        return book;
    }
}
