/*
 * Empty AbsServerManager subclass that adds no fields or methods of its own.
 */
package com.bytedance.cloudplay.gamesdk.plugin;

import com.volcengine.zeus.servermanager.AbsServerManager;

public class ServerManager_push extends AbsServerManager {
}
