// Stand-in for com.google.firebase.components.ComponentRuntime (Firebase is not served):
// one instance per component type, made on first request through its public constructor,
// each parameter given the app itself or the component of that type.
package com.google.firebase.components;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ComponentRuntime {

    public final Map<Class<?>, Object> components = new HashMap<>();

    public ComponentRuntime(FirebaseApp app) {
        components.put(FirebaseApp.class, app);
    }

    /** The component of the given type. */
    public synchronized <T> T a(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                // Builds any type from its first public constructor in this stub; Firebase builds
                // only registered components.
                Constructor<?> constructor = type.getConstructors()[0];
                Class<?>[] parameterTypes = constructor.getParameterTypes();
                Object[] args = new Object[parameterTypes.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = a(parameterTypes[i]);
                }
                component = constructor.newInstance(args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
