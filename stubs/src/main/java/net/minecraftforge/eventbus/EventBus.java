// Stand-in for Forge's EventBus: listeners by event type; static @SubscribeEvent methods of registered classes found by reflection.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {
        void dispatch(Event e) {
            if (type != null) { if (type.isInstance(e)) call.accept(e); return; }
            // Untyped lambda: its parameter type shows only as a failed cast right at the call.
            try { call.accept(e); }
            catch (ClassCastException x) { if (!x.getStackTrace()[0].getClassName().startsWith(EventBus.class.getName())) throw x; }
        }
    }
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    @Override
    public void register(Object subscriberClass) {
        for (Method m : ((Class<?>) subscriberClass).getDeclaredMethods()) {
            // Unlike Forge, an instance is not accepted here: the argument must be a Class, and
            // only its static annotated methods are kept.
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            m.setAccessible(true);
            listeners.add(new Listener(m.getParameterTypes()[0], e -> invoke(m, e)));
        }
    }
    private static void invoke(Method m, Event e) {
        try { m.invoke(null, e); }
        catch (InvocationTargetException x) {
            if (x.getCause() instanceof RuntimeException r) throw r;
            if (x.getCause() instanceof Error r) throw r;
            throw new RuntimeException(x.getCause());
        } catch (IllegalAccessException x) { throw new RuntimeException(x); }
    }
    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Consumer<T> consumer) { listeners.add(new Listener(null, (Consumer<Event>) consumer)); }
    @Override public <T extends Event> void addListener(Class<T> type, Consumer<T> consumer) { listeners.add(new Listener(type, e -> consumer.accept(type.cast(e)))); }
    @Override
    public boolean post(Event event) {
        // Dispatch stops at the first cancellation; this stub has no priorities or receiveCanceled
        // listeners, unlike Forge.
        for (Listener l : listeners) if (!event.isCanceled()) l.dispatch(event);
        return event.isCanceled();
    }
}
