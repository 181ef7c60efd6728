// Stand-in for Goety's ModSounds: the library sound the mod names, on a DeferredRegister.
package com.Polarice3.Goety.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "goety");
    public static final RegistryObject<SoundEvent> PREPARE_SUMMON = SOUNDS.register("prepare_summon",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety", "prepare_summon")));
}
