/*
 * Supplies the service framework with two cloud-game service interfaces. registerServices maps
 * each interface to a config object that can build its implementation. getLifecycleServices lists
 * the same interfaces. Each entry is added in its own try block, so a Throwable while building or
 * adding one entry is swallowed and the other entry is still registered. Callers may therefore get
 * a map or list holding one, two or no entries.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameInnerService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameInnerService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService__ServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__zeus_cloudgame_plugin implements IModuleRegister {
   
    /**
     * Builds a new HashMap on every call, so callers can change it without affecting later calls.
     * Keys are interface classes and values are their config objects.
     */
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        Map<Class<? extends IService>, IServiceConfig<? extends IService>> maps = new HashMap<>();
        try {
            ICloudGameService__ServiceConfig o = new ICloudGameService__ServiceConfig();
            maps.put(ICloudGameService.class, o);
        } catch (Throwable t) {
            
        }
        try {
            ICloudGameInnerService__ServiceConfig o = new ICloudGameInnerService__ServiceConfig();
            maps.put(ICloudGameInnerService.class, o);
        } catch (Throwable t) {
            
        }
        // Returned even if both try blocks failed; in that case the map is empty, not null.
        return  maps;
    }
   
    /**
     * Lists the same two interfaces as registerServices, in the same order. Both config classes
     * also report isLifecycle as true.
     */
    public List<Class<? extends IService>> getLifecycleServices() {
        List<Class<? extends IService>> list = new ArrayList<>();
        try {
            list.add(ICloudGameService.class);
        } catch (Throwable t) {

        }
        try {
            list.add(ICloudGameInnerService.class);
        } catch (Throwable t) {

        }
        return list;
    }
    
}
