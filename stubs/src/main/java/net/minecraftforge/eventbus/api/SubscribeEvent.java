// Stand-in for Forge's SubscribeEvent: marks a method as an event listener for IEventBus.register.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface SubscribeEvent {
}
