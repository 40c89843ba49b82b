// Stand-in for the host service framework's registry: services by interface, one instance each, built from the registered configs.
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceManager {
    private static final Map<Class<?>, IServiceConfig<?>> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();
    private static final List<Class<? extends IService>> LIFECYCLE = new CopyOnWriteArrayList<>();

    private ServiceManager() {
    }

    /** The one instance of a service, built from its config on first use; null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> api) {
        Object instance = INSTANCES.get(api);
        if (instance == null) {
            IServiceConfig<?> config = CONFIGS.get(api);
            if (config == null) {
                return null;
            }
            synchronized (ServiceManager.class) {
                instance = INSTANCES.computeIfAbsent(api, k -> config.newInstance());
            }
        }
        return (T) instance;
    }

    /** Takes the services of a module register (a plug-in's generated ModuleRegister__*). */
    public static void registerModule(IModuleRegister register) {
        CONFIGS.putAll(register.registerServices());
        for (Class<? extends IService> api : register.getLifecycleServices()) {
            if (!LIFECYCLE.contains(api)) {
                LIFECYCLE.add(api);
            }
        }
    }

    /** Registers a ready instance (the host's own services). */
    public static <T> void registerService(Class<T> api, T instance) {
        INSTANCES.put(api, instance);
    }

    /** The services the host starts (onPrepare / onInit), in registration order. */
    public static List<Class<? extends IService>> getLifecycleServices() {
        return new ArrayList<>(LIFECYCLE);
    }

    /** Forgets every service (a fresh host). */
    public static void reset() {
        CONFIGS.clear();
        INSTANCES.clear();
        LIFECYCLE.clear();
    }
}
