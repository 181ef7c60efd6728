// Stand-in for Goety's ISummonSpell: a spell that summons servants up to a limit.
package com.Polarice3.Goety.common.magic;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public interface ISummonSpell extends ISpell {
    Predicate<LivingEntity> summonPredicate();

    int summonLimit();
}
