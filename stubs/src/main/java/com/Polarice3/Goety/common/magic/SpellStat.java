// Stand-in for Goety's SpellStat: the potency and duration a cast carries.
package com.Polarice3.Goety.common.magic;

public class SpellStat {
    private final int potency, duration;

    public SpellStat(int potency, int duration) {
        this.potency = potency;
        this.duration = duration;
    }

    public int getPotency() { return potency; }

    public int getDuration() { return duration; }
}
