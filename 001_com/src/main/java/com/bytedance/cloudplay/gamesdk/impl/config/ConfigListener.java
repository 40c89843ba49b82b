/*
 * Callback for loadConfig; receives the loaded Config, or null when loading fails.
 */
package com.bytedance.cloudplay.gamesdk.impl.config;

public interface ConfigListener {
    void onConfigLoad(Config config);
}
