/*
 * Keeps a static registry of scene instances keyed by class simple name and forwards config writes
 * and reads to SdkConfigImpl. injectScenes must run first: it adopts the caller's map and adds a
 * SceneCommon, and until then getScene returns null. getScene creates missing scenes lazily
 * through newScenes, looking up once without a lock and again under a lock on the class. Each
 * config helper acts only when the passed config is an SdkConfigImpl and does nothing for any
 * other implementation.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.api.scene.AccountScene;
import com.bytedance.cloudplay.gamesdk.api.scene.AdScene;
import com.bytedance.cloudplay.gamesdk.api.scene.ArchiveScene;
import com.bytedance.cloudplay.gamesdk.api.scene.FollowScene;
import com.bytedance.cloudplay.gamesdk.api.scene.GameRoomScene;
import com.bytedance.cloudplay.gamesdk.api.scene.GameScene;
import com.bytedance.cloudplay.gamesdk.api.scene.GroupScene;
import com.bytedance.cloudplay.gamesdk.api.scene.HighlightScene;
import com.bytedance.cloudplay.gamesdk.api.scene.MessageScene;
import com.bytedance.cloudplay.gamesdk.api.scene.MiniApkScene;
import com.bytedance.cloudplay.gamesdk.api.scene.MultiplayerScene;
import com.bytedance.cloudplay.gamesdk.api.scene.PayScene;
import com.bytedance.cloudplay.gamesdk.api.scene.PushScene;
import com.bytedance.cloudplay.gamesdk.api.scene.RecordingScene;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;
import com.bytedance.cloudplay.gamesdk.api.scene.ShareScene;
import com.bytedance.cloudplay.gamesdk.impl.model.OpenCloudGameInfo;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONObject;

public final class SceneUtils {
    /**
     * Null until injectScenes runs; getScene checks for this.
     */
    private static Map<String, Scene<?>> sSceneMap;
    /**
     * Tasks posted here run on the main thread; SceneCommon uses it to time heartbeats and
     * online-query retries.
     */
    public static Handler sMainHandler = new Handler(Looper.getMainLooper());

    private SceneUtils() {
    }

    /**
     * The caller's map becomes the registry, and the SceneCommon made here registers its channel
     * listener when it is constructed.
     */
    public static void injectScenes(Map<String, Scene<?>> sceneMap) {
        sSceneMap = (Map) ZeusTransformUtils.wrapperContextForParams(sceneMap, Map.class, "jaldalix.plugin.cloudgame");
        sSceneMap.put(SceneCommon.SCENE_NAME, new SceneCommon());
    }

    /**
     * Maps a class simple name to a new scene instance, stores it and returns it; a name matching
     * no branch stores and returns null.
     */
    public static <S extends Scene<?>> Scene<?> newScenes(Map<String, Scene<?>> sceneMap, Class<? extends S> clazz) {
        sceneMap = (Map) ZeusTransformUtils.wrapperContextForParams(sceneMap, Map.class, "jaldalix.plugin.cloudgame");
        // The key is the simple name, so it has to equal the SCENE_NAME constants compared below.
        String name = clazz.getSimpleName();
        Scene<?> scene = null;
        if (AccountScene.SCENE_NAME.equals(name)) {
            scene = new AccountSceneImpl();
        } else if (PayScene.SCENE_NAME.equals(name)) {
            scene = new PaySceneImpl();
        } else if (PushScene.SCENE_NAME.equals(name)) {
            scene = new PushSceneImpl();
        } else if (RecordingScene.SCENE_NAME.equals(name)) {
            scene = new RecordingSceneImpl();
        } else if (AdScene.SCENE_NAME.equals(name)) {
            scene = new AdSceneImpl();
        } else if (MessageScene.SCENE_NAME.equals(name)) {
            scene = new MessageSceneImpl();
        } else if (ShareScene.SCENE_NAME.equals(name)) {
            scene = new ShareSceneImpl();
        } else if (GroupScene.SCENE_NAME.equals(name)) {
            scene = new GroupSceneImpl();
        } else if (GameRoomScene.SCENE_NAME.equals(name)) {
            scene = new GameRoomSceneImpl();
        } else if (GameScene.SCENE_NAME.equals(name)) {
            scene = new GameSceneImpl();
        } else if (RealNameVerifyScene.SCENE_NAME.equals(name)) {
            scene = new RealNameVerifyScene();
        } else if (FollowScene.SCENE_NAME.equals(name)) {
            scene = new FollowSceneImpl();
        } else if (ArchiveScene.SCENE_NAME.equals(name)) {
            scene = new ArchiveSceneImpl();
        } else if (MiniApkScene.SCENE_NAME.equals(name)) {
            scene = new MiniApkSceneImpl();
        } else if (HighlightScene.SCENE_NAME.equals(name)) {
            scene = new HighlightSceneImpl();
        } else if (MultiplayerScene.SCENE_NAME.equals(name)) {
            scene = new MultiplayerSceneImpl();
        }
        // Storing the new scene lets later getScene calls find it without taking the lock.
        sceneMap.put(name, scene);
        return scene;
    }

    public static SdkConfig newSdkConfig() {
        return new SdkConfigImpl();
    }

    /**
     * Like the other setters, this does nothing unless the config is an SdkConfigImpl.
     */
    public static void setOpenInfo(SdkConfig sdkConfig, OpenCloudGameInfo cloudGameInfo) {
        sdkConfig = (SdkConfig) ZeusTransformUtils.wrapperContextForParams(sdkConfig, SdkConfig.class, "jaldalix.plugin.cloudgame");
        if (ZeusTransformUtils.instanceOf(sdkConfig, SdkConfigImpl.class)) {
            ((SdkConfigImpl) ZeusTransformUtils.preCheckCast(sdkConfig, SdkConfigImpl.class, "jaldalix.plugin.cloudgame")).setOpenInfo(cloudGameInfo);
        }
    }

    public static void setExtra(SdkConfig sdkConfig, JSONObject extra) {
        sdkConfig = (SdkConfig) ZeusTransformUtils.wrapperContextForParams(sdkConfig, SdkConfig.class, "jaldalix.plugin.cloudgame");
        if (ZeusTransformUtils.instanceOf(sdkConfig, SdkConfigImpl.class)) {
            ((SdkConfigImpl) ZeusTransformUtils.preCheckCast(sdkConfig, SdkConfigImpl.class, "jaldalix.plugin.cloudgame")).setExtra(extra);
        }
    }

    public static void setAppId(SdkConfig sdkConfig, String appid) {
        sdkConfig = (SdkConfig) ZeusTransformUtils.wrapperContextForParams(sdkConfig, SdkConfig.class, "jaldalix.plugin.cloudgame");
        if (ZeusTransformUtils.instanceOf(sdkConfig, SdkConfigImpl.class)) {
            ((SdkConfigImpl) ZeusTransformUtils.preCheckCast(sdkConfig, SdkConfigImpl.class, "jaldalix.plugin.cloudgame")).setAppId(appid);
        }
    }

    public static void setType(SdkConfig sdkConfig, int type) {
        sdkConfig = (SdkConfig) ZeusTransformUtils.wrapperContextForParams(sdkConfig, SdkConfig.class, "jaldalix.plugin.cloudgame");
        if (ZeusTransformUtils.instanceOf(sdkConfig, SdkConfigImpl.class)) {
            ((SdkConfigImpl) ZeusTransformUtils.preCheckCast(sdkConfig, SdkConfigImpl.class, "jaldalix.plugin.cloudgame")).setType(type);
        }
    }

    /**
     * Returns null for any config that is not an SdkConfigImpl.
     */
    public static Map<String, ?> getCommonParams(SdkConfig sdkConfig) {
        sdkConfig = (SdkConfig) ZeusTransformUtils.wrapperContextForParams(sdkConfig, SdkConfig.class, "jaldalix.plugin.cloudgame");
        if (ZeusTransformUtils.instanceOf(sdkConfig, SdkConfigImpl.class)) {
            return ((SdkConfigImpl) ZeusTransformUtils.preCheckCast(sdkConfig, SdkConfigImpl.class, "jaldalix.plugin.cloudgame")).getCommonParams();
        }
        return null;
    }

    public static void setToken(SdkConfig sdkConfig, String token) {
        sdkConfig = (SdkConfig) ZeusTransformUtils.wrapperContextForParams(sdkConfig, SdkConfig.class, "jaldalix.plugin.cloudgame");
        if (ZeusTransformUtils.instanceOf(sdkConfig, SdkConfigImpl.class)) {
            ((SdkConfigImpl) ZeusTransformUtils.preCheckCast(sdkConfig, SdkConfigImpl.class, "jaldalix.plugin.cloudgame")).setToken(token);
        }
    }

    public static void setOpenId(SdkConfig sdkConfig, String openId) {
        sdkConfig = (SdkConfig) ZeusTransformUtils.wrapperContextForParams(sdkConfig, SdkConfig.class, "jaldalix.plugin.cloudgame");
        if (ZeusTransformUtils.instanceOf(sdkConfig, SdkConfigImpl.class)) {
            ((SdkConfigImpl) ZeusTransformUtils.preCheckCast(sdkConfig, SdkConfigImpl.class, "jaldalix.plugin.cloudgame")).setOpenId(openId);
        }
    }

    /**
     * Returns null when clazz is null or injectScenes has not run yet.
     */
    public static <S extends Scene<?>> S getScene(Class<? extends S> clazz) {
        if (!(clazz == null || sSceneMap == null)) {
            Scene scene = (Scene) ZeusTransformUtils.preCheckCast(sSceneMap.get(clazz.getSimpleName()), Scene.class, "jaldalix.plugin.cloudgame");
            if (scene == null) {
                // The second lookup under the class lock stops two threads that both missed from
                // each creating a scene.
                synchronized (clazz) {
                    scene = (Scene) ZeusTransformUtils.preCheckCast(sSceneMap.get(clazz.getSimpleName()), Scene.class, "jaldalix.plugin.cloudgame");
                    if (scene == null) {
                        scene = newScenes(sSceneMap, clazz);
                    }
                }
            }
            // Class.cast throws ClassCastException if the entry under that name is of another
            // type, and passes a null entry through.
            return (S) ZeusTransformUtils.preCheckCast(clazz.cast(scene), Scene.class, "jaldalix.plugin.cloudgame");
        }
        return null;
    }

    /**
     * Forwards the orientation to SdkConfigImpl and ignores any other config type.
     */
    public static void setOrientation(SdkConfig sdkConfig, int orientation) {
        sdkConfig = (SdkConfig) ZeusTransformUtils.wrapperContextForParams(sdkConfig, SdkConfig.class, "jaldalix.plugin.cloudgame");
        if (ZeusTransformUtils.instanceOf(sdkConfig, SdkConfigImpl.class)) {
            ((SdkConfigImpl) ZeusTransformUtils.preCheckCast(sdkConfig, SdkConfigImpl.class, "jaldalix.plugin.cloudgame")).setOrientation(orientation);
        }
    }
}
