/*
 * Builds one archive identifier from the current config and hands it to the message SDK manager.
 * The config is read separately for the package id, the user id and the app id. The identifier is
 * set only when all three are present.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import com.bytedance.cloudplay.gamesdk.api.scene.ArchiveScene;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;
import com.bytedance.cloudplay.gamesdk.impl.config.Config;
import com.bytedance.cloudplay.gamesdk.impl.config.ConfigHelper;
import com.bytedance.cloudplay.gamesdk.impl.config.PackageInfo;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.MsgSdkManager;

import java.util.Optional;

public class ArchiveSceneImpl implements ArchiveScene {
    @Override
    public String getSceneName() {
        return SCENE_NAME;
    }

    public void setSceneListener(ArchiveScene.SceneListener sceneListener) {
        ZeusTransformUtils.wrapperContextForParams(sceneListener, ArchiveScene.SceneListener.class, "jaldalix.plugin.cloudgame");
    }

    /**
     * Sets the archive info as "packageId/appId_userId" from the current config.
     */
    @Override
    public void initArchiveConfig() {

        // Each map step yields empty on a null config, package info or package id, so a missing
        // link never throws here.
        Optional<Long> pkgId = Optional.ofNullable(ConfigHelper.getConfig())
                .map(Config::getPackageInfo)
                .map(PackageInfo::getPackageId);

        Optional<String> userInfo = Optional.ofNullable(ConfigHelper.getConfig()).map(Config::getUserId);
        Optional<Long> appIdInfo = Optional.ofNullable(ConfigHelper.getConfig()).map(Config::getAppId);

        if (pkgId.isPresent() && userInfo.isPresent() && appIdInfo.isPresent()) {
            Long packageId = (Long) ZeusTransformUtils.preCheckCast(pkgId.get(), (Class<Long>) Long.class, "jaldalix.plugin.cloudgame");
            String packageIdText = packageId.toString();
            Long appId = (Long) ZeusTransformUtils.preCheckCast(appIdInfo.get(), (Class<Long>) Long.class, "jaldalix.plugin.cloudgame");
            String appIdText = appId.toString();
            String userId = (String) ZeusTransformUtils.preCheckCast(userInfo.get(), (Class<String>) String.class, "jaldalix.plugin.cloudgame");
            // For package id 12, app id 34 and user "u1" this sets "12/34_u1".
            MsgSdkManager.getInstance().setArchiveInfo(packageIdText + "/" + appIdText + "_" + userId);
        } else {
            // Any one missing value lands here and leaves the archive info unset by this call.
            LogUtils.e(getSceneName(), "get config failed, config is null");
        }
    }
}
