/*
 * Exposes one lazily created instance through inst(). Its private constructor loads the
 * implementation class by name and reads that class's static INSTANCE field into the inherited
 * static api. Overrides for the init, scene-callback and app-context methods wrap their arguments
 * with the same plugin name and then call the inherited methods. A separate static slot holds a
 * websocket channel proxy, which is wrapped when set and returned as stored.
 */
package com.bytedance.cloudplay.gamesdk.api;

import android.content.Context;
import android.util.Log;

import com.bytedance.cloudplay.gamesdk.api.base.InitCallBack;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.RoomInfo;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.IWsChannelProxy;
import com.bytedance.cloudplay.gamesdk.debug.DebugTool;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * SDK Api类
 */
public class ByteCloudGameSdk extends AbstractByteCloudGameSdk {

    /**
     * Null until setWsChannelProxy runs. It is static, so every caller shares one proxy, and it is
     * unrelated to api.
     */
    private static IWsChannelProxy mWsChannelProxy;

    /**
     * Holder idiom: the JVM initializes this class on the first inst() call, so the constructor
     * runs once, lazily, under class-initialization locking.
     */
    private static final class SingletonHolder {
        static final ByteCloudGameSdk instance = new ByteCloudGameSdk();

        private SingletonHolder() {}
    }

    @Override
    public void exitCloud(Scene.CallBack<Result> callback) {
        // Unchecked cast over the erased Scene.CallBack type. The inherited exitCloud then wraps
        // this already-wrapped callback again.
        Scene.CallBack<Result> wrappedCallBack = (Scene.CallBack<Result>) ZeusTransformUtils.wrapperContextForParams(callback, Scene.CallBack.class, "jaldalix.plugin.cloudgame");
        super.exitCloud(wrappedCallBack);
    }

    @Override
    public Context getAppContext() {
        // super.getAppContext() has already wrapped and pre-checked the delegate's context, and
        // this applies wrapperContext and preCheckCast to it once more.
        Object wrapped = ZeusTransformUtils.wrapperContext(super.getAppContext(), "jaldalix.plugin.cloudgame");
        return (Context) ZeusTransformUtils.preCheckCast(wrapped, Context.class, "jaldalix.plugin.cloudgame");
    }

    @Override
    public void getGameExtra(Scene.CallBack<JSONObject> callBack) {
        Scene.CallBack<JSONObject> wrappedCallBack = (Scene.CallBack<JSONObject>) ZeusTransformUtils.wrapperContextForParams(callBack, Scene.CallBack.class, "jaldalix.plugin.cloudgame");
        super.getGameExtra(wrappedCallBack);
    }

    @Override
    public void getRoomInfo(Scene.CallBack<RoomInfo> callBack) {
        Scene.CallBack<RoomInfo> wrappedCallBack = (Scene.CallBack<RoomInfo>) ZeusTransformUtils.wrapperContextForParams(callBack, Scene.CallBack.class, "jaldalix.plugin.cloudgame");
        super.getRoomInfo(wrappedCallBack);
    }

    @Override
    public void init(Context app, String apkDir, String gameId, InitCallBack back) {
        // The Context and the callback are each wrapped here and then wrapped again inside the
        // inherited init.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(app, Context.class, "jaldalix.plugin.cloudgame");
        InitCallBack wrappedCallBack = (InitCallBack) ZeusTransformUtils.wrapperContextForParams(back, InitCallBack.class, "jaldalix.plugin.cloudgame");
        super.init(wrappedContext, apkDir, gameId, wrappedCallBack);
    }

    @Override
    public void initCloudScene(String roomId, InitCallBack callBack) {
        InitCallBack wrappedCallBack = (InitCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, InitCallBack.class, "jaldalix.plugin.cloudgame");
        super.initCloudScene(roomId, wrappedCallBack);
    }

    @Override
    public void initEnv(Context app, String apkDir, InitCallBack back) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(app, Context.class, "jaldalix.plugin.cloudgame");
        InitCallBack wrappedCallBack = (InitCallBack) ZeusTransformUtils.wrapperContextForParams(back, InitCallBack.class, "jaldalix.plugin.cloudgame");
        super.initEnv(wrappedContext, apkDir, wrappedCallBack);
    }

    @Override
    public void initLocalScene(String gameId, InitCallBack back) {
        InitCallBack wrappedCallBack = (InitCallBack) ZeusTransformUtils.wrapperContextForParams(back, InitCallBack.class, "jaldalix.plugin.cloudgame");
        super.initLocalScene(gameId, wrappedCallBack);
    }

    /**
     * Every call returns the same instance. Calling it is what triggers the reflective setup of
     * api.
     */
    public static ByteCloudGameSdk inst() {
        return SingletonHolder.instance;
    }

    private ByteCloudGameSdk() {
        // 通过反射进行初始化
        try {
            // Resolved through the loader that loaded this class, not the thread's context loader.
            Class<?> impl = getClass().getClassLoader().loadClass("com.bytedance.cloudplay.gamesdk.impl.ByteCloudGameSdkImpl");
            Field field = impl.getDeclaredField("INSTANCE");
            // field.get(null) works only because INSTANCE is read as a static field. preCheckCast
            // runs before the assignment, so api receives only a value cast to
            // ByteCloudGameSdkApi.
            api = (com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdkApi) com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(field.get(null), com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdkApi.class, "jaldalix.plugin.cloudgame");
        } catch (Exception e) {
            // Any failure is only logged: a missing class, a missing field, access denied or a
            // failed cast. The instance is still created and api stays null.
            DebugTool.e(TAG, Log.getStackTraceString(e));
        }
    }

	/**
	 * Returns the stored, already wrapped proxy, or null if none was set.
	 */
	public static IWsChannelProxy getWsChannelProxy() {
        return mWsChannelProxy;
    }

	public static void setWsChannelProxy(IWsChannelProxy wsChannelProxy) {
        IWsChannelProxy proxy = wsChannelProxy;
        copy_18_IWsChannelProxy_to_IWsChannelProxy: {
            // Wrapped once on the way in; the getter hands back this wrapped object, not the
            // argument.
            proxy = (com.bytedance.cloudplay.gamesdk.api.wschannelproxy.IWsChannelProxy) com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(proxy, com.bytedance.cloudplay.gamesdk.api.wschannelproxy.IWsChannelProxy.class, "jaldalix.plugin.cloudgame");
        }
        mWsChannelProxy = proxy;
    }

}
