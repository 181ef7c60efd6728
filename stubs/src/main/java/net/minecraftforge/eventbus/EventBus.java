// Stand-in for Forge's EventBus: listeners by event type and priority; @SubscribeEvent methods found by reflection.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, Map<Class<?>, Boolean> probed) {
        void dispatch(Event e) {
            if (type != null) { if (type.isInstance(e)) call.accept(e); return; }
            // Untyped lambda: its parameter type shows only as a failed cast right at the call, remembered per event class.
            Boolean ok = probed.get(e.getClass());
            if (ok == Boolean.FALSE) return;
            try { call.accept(e); probed.put(e.getClass(), true); }
            catch (ClassCastException x) {
                StackTraceElement[] st = x.getStackTrace();
                if (ok == null && st.length > 0 && st[0].getClassName().startsWith(EventBus.class.getName())) probed.put(e.getClass(), false);
                else throw x;
            }
        }
    }
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= priority.ordinal()) i++;
        listeners.add(i, new Listener(type, priority, receiveCanceled, call, new ConcurrentHashMap<>()));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        for (Class<?> c = statics ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
                m.setAccessible(true);
                Object self = statics ? null : target;
                add(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), e -> invoke(m, self, e));
            }
            if (statics) break;
        }
    }

    private static void invoke(Method m, Object self, Event e) {
        try { m.invoke(self, e); }
        catch (InvocationTargetException x) {
            if (x.getCause() instanceof RuntimeException r) throw r;
            if (x.getCause() instanceof Error r) throw r;
            throw new RuntimeException(x.getCause());
        } catch (IllegalAccessException x) { throw new RuntimeException(x); }
    }

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Consumer<T> consumer) { add(null, EventPriority.NORMAL, false, (Consumer<Event>) consumer); }
    @Override public <T extends Event> void addListener(Class<T> type, Consumer<T> consumer) { addListener(EventPriority.NORMAL, false, type, consumer); }
    @Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> consumer) {
        add(type, priority, receiveCanceled, e -> consumer.accept(type.cast(e)));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) if (!event.isCanceled() || l.receiveCanceled) l.dispatch(event);
        return event.isCanceled();
    }
}
