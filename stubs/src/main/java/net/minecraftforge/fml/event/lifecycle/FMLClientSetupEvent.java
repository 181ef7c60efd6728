// Stand-in for Forge's FMLClientSetupEvent: posted on each mod bus when a client is present.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
