// Stand-in for Minecraft's GoalSelector: stops goals that may not go on, starts usable ones by priority and flags, ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public void m_262460_(Predicate<Goal> filter) {
        for (Iterator<WrappedGoal> it = availableGoals.iterator(); it.hasNext(); ) {
            WrappedGoal w = it.next();
            if (filter.test(w.m_26015_())) { w.m_8041_(); it.remove(); }
        }
        lockedFlags.values().removeIf(w -> !availableGoals.contains(w));
    }
    public Set<WrappedGoal> m_25386_() { return availableGoals; }

    /**
     * Vanilla also keeps a set of disabled flags: it stops running goals that hold one and starts
     * none that need one. This stub has no such set.
     */
    public void m_25373_() {
        for (WrappedGoal w : new ArrayList<>(availableGoals))
            if (w.m_7620_() && !w.m_8045_()) w.m_8041_();
        lockedFlags.values().removeIf(w -> !w.m_7620_());
        List<WrappedGoal> byPriority = new ArrayList<>(availableGoals);
        byPriority.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
        for (WrappedGoal w : byPriority) {
            if (w.m_7620_() || !flagsFree(w) || !w.m_8036_()) continue;
            for (Goal.Flag f : w.m_7684_()) {
                WrappedGoal old = lockedFlags.get(f);
                if (old != null && old != w) old.m_8041_();
                lockedFlags.put(f, w);
            }
            w.m_8056_();
        }
        lockedFlags.values().removeIf(w -> !w.m_7620_());
        for (WrappedGoal w : new ArrayList<>(availableGoals)) if (w.m_7620_()) w.m_8037_();
    }
    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag f : w.m_7684_()) { WrappedGoal o = lockedFlags.get(f); if (o != null && o != w && o.m_7620_() && !o.m_26002_(w)) return false; }
        return true;
    }
}
