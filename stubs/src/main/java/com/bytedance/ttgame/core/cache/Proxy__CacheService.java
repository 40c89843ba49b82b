// Stand-in for the game-SDK core's cache service (the name the service map gives it): each repository is a SharedPreferences file of the app context.
package com.bytedance.ttgame.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

public class Proxy__CacheService implements ICacheService {
    private SharedPreferences repo(String name) {
        return ModuleManager.INSTANCE.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(String repo, String key, boolean defaultValue) {
        return repo(repo).getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String repo, String key, String defaultValue) {
        return repo(repo).getString(key, defaultValue);
    }
}
