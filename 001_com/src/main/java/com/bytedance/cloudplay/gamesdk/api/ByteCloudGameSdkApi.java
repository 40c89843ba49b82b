package com.bytedance.cloudplay.gamesdk.api;

import android.content.Context;

import com.bytedance.cloudplay.gamesdk.api.base.InitCallBack;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.RoomInfo;
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;

import org.json.JSONObject;

/**
 * SDK 接口定义
 *
 * 注意：接口修改后注意去 {@link AbstractByteCloudGameSdk} 修改
 */
public interface ByteCloudGameSdkApi {

    /**
     * AbstractByteCloudGameSdk declares its own TAG with the same value, which hides this one in
     * the SDK classes.
     */
    String TAG = "ByteCloudGameSdk";

	/**
	 * Both scene initializers report through InitCallBack.onResult. Every method added here also
	 * needs a forwarding body in AbstractByteCloudGameSdk, or that abstract class stops compiling.
	 */
	void initCloudScene(String roomId, InitCallBack callBack);

    /**
     * The implementation of this interface is loaded by reflection from its INSTANCE field, not
     * constructed directly.
     */
    void initLocalScene(String gameId, InitCallBack callBack);

    /**
     * 初始化SDK
     *
     * @param callBack 初始化结果回调
     */
    void init(Context context, String hostIp, String gameId, InitCallBack callBack);

    /**
     * 初始化SDK
     *
     * @param callBack 初始化结果回调
     */
    void initEnv(Context context, String hostIp, InitCallBack callBack);

    /**
     * 判断当前设备是否是云渲染设备
     *
     * @return true 当前设备是云渲染设备
     */
    boolean isRunningCloud();

    /**
     * 发送消息到客户端
     */
    void sendToClient(String message);

    /**
     * 获取默认app的context
     */
    Context getAppContext();

    /**
     * 获取SDK配置
     */
    SdkConfig getSdkConfig();

    /**
     * 获取游戏额外信息
     * @param resultCallBack 回调
     */
    void getGameExtra(Scene.CallBack<JSONObject> resultCallBack);

    /**
     * 获取房间信息
     */
    void getRoomInfo(Scene.CallBack<RoomInfo> callback);

    /**
     * 退出渲染云
     */
    void exitCloud(Scene.CallBack<Result> callback);

    /**
     * 通过 class 获取 scene
     */
    <S extends Scene<? extends Scene.Listener>> S getScene(Class<? extends S> clazz);

    /** 反初始化操作**/
    void destroy();

    /**
     * The version getters are forwarded unchanged to the loaded implementation. The code is
     * numeric, while the name and build are strings.
     */
    String getBuildVersion();

    String getSdkVersionName();

    int getSdkVersionCode();

    /**
     * 汇报登陆接口结果
     */
    @Deprecated
    void reportLoginResult(Result result, String message);

    /**
     * 汇报登陆接口结果
     */
    @Deprecated
    void reportLoginResult(Result result);

    /**
     * 请求订单接口通知给云游戏
     *
     * @param orderInfo 订单id
     * @param result 请求订单结果
     */
    @Deprecated
    void reportOrderRequest(String orderInfo, Result result);

    /**
     * 请求订单接口通知给云游戏
     *
     * @param orderInfo 订单id
     * @param result 请求订单结果
     * @param message 请求订单信息
     */
    @Deprecated
    void reportOrderRequest(String orderInfo, Result result, String message);
}
