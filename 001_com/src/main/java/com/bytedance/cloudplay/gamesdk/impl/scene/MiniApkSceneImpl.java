/*
 * Stores and fetches the mini APK's saved login data through the local-game config endpoints, with
 * game_config_type set to 1 in both calls. saveData encrypts the bytes with a public key taken
 * from the SDK config extras, Base64-encodes them and posts them together with the mini APK device
 * id and package name. getData asks for the same kind of record and hands the decrypted login_info
 * back through the caller's callback. Both calls are asynchronous. saveData reports failures only
 * in the log, while getData answers null when it fails.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import android.content.Context;
import android.util.Base64;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.scene.MiniApkScene;
import com.bytedance.cloudplay.gamesdk.api.scene.Scene;
import com.bytedance.cloudplay.gamesdk.api.util.SPUtils;
import com.bytedance.cloudplay.gamesdk.impl.base.Api;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.bytedance.cloudplay.gamesdk.impl.utils.NetworkClient;
import com.bytedance.cloudplay.gamesdk.impl.utils.SecUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class MiniApkSceneImpl implements MiniApkScene {

    @Override
    public void saveData(byte[] data) {
        try {
            String cloudPublicKey = ByteCloudGameSdk.inst().getSdkConfig().getExtra().getString("public_key");
            String miniApkDid = ByteCloudGameSdk.inst().getSdkConfig().getExtra().getString("mini_apk_did");
            String miniApkPackageName = ByteCloudGameSdk.inst().getSdkConfig().getExtra().getString("mini_apk_package_name");
            // All three values are required; if any is empty nothing is sent and the caller is not
            // told.
            if (cloudPublicKey.isEmpty() || miniApkDid.isEmpty() || miniApkPackageName.isEmpty()) {
                return;
            }
            // The config key is Base64 text, so it is decoded to bytes before encryption, and the
            // ciphertext is Base64-encoded again so it can travel as a JSON string field.
            String extra = Base64.encodeToString(SecUtil.encryptByPublicKey(data, Base64.decode(cloudPublicKey, Base64.DEFAULT)), Base64.DEFAULT);
            Map<String, Object> publicParams = new HashMap<>();
            publicParams.put("package_name", miniApkPackageName);
            publicParams.put("device_id", miniApkDid);
            publicParams.put("game_config_type", 1);
            publicParams.put("extra", extra);
            NetworkClient.inst().postJsonAsync(Api.getFullUrl("/open/local_game/config/edit"), publicParams, new NetworkClient.CallBack<JsonObject>() {
                @Override
                public void onResult(NetworkClient.HttpResponse<JsonObject> resp) {
                    if (resp.isSuccess()) {
                        NetworkClient.Body<JsonObject> json = resp.getBody();
                        // An HTTP success can still carry a nonzero business code; both kinds of
                        // failure are only logged, so saveData gives its caller no outcome.
                        if (json.getCode() != 0) {
                            LogUtils.e(getSceneName(), "save login state err, " + json.getMessage());
                        }
                    } else {
                        LogUtils.e(getSceneName(), "save login state err.", resp.getException());
                    }
                }
                @Override
                public Type getType() {
                    return new TypeToken<NetworkClient.Body<JsonObject>>() {
                    }.getType();
                }
            });
        } catch (Exception e) {
            // Any exception while reading config, encrypting or queuing the request is printed and
            // swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void getData(Scene.CallBack<byte[]> callBack) {
        // The callback is wrapped once up front, and every result below goes through the wrapped
        // copy.
        final Scene.CallBack<byte[]> wrappedCallBack = (Scene.CallBack<byte[]>) ZeusTransformUtils.wrapperContextForParams(callBack, Scene.CallBack.class, "jaldalix.plugin.cloudgame");
        try {
            Map<String, Object> publicParams = new HashMap<>();
            // Unlike saveData, the package name and device id here come from the app context and
            // SPUtils rather than from the SDK config extras, so a change to either source changes
            // which record is queried.
            publicParams.put("package_name", ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ByteCloudGameSdk.inst().getAppContext(), "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame")).getPackageName());
            publicParams.put("device_id", SPUtils.getMiniApkDid());
            publicParams.put("game_config_type", 1);
            NetworkClient.inst().getAsync(Api.getFullUrl("/open/local_game/config/get"), publicParams, new NetworkClient.CallBack<JsonObject>() {
                @Override
                public void onResult(NetworkClient.HttpResponse<JsonObject> resp) {
                    if (resp.isSuccess()) {
                        NetworkClient.Body<JsonObject> json = resp.getBody();
                        if (json.getCode() == 0) {
                            // login_info is Base64-decoded and then decrypted with the private key
                            // before it is handed back; without one the result is null.
                            wrappedCallBack.onResult(Optional.ofNullable((JsonObject) ZeusTransformUtils.preCheckCast(json.getData(), JsonObject.class, "jaldalix.plugin.cloudgame"))
                                    .map(jsonObject -> jsonObject.get("login_info"))
                                    .map(JsonElement::getAsString).map(str -> SecUtil.decryptByPrivateKey(Base64.decode(str, Base64.DEFAULT))).orElse(null));
                            // Returning here keeps the success path from also reaching the null
                            // result below.
                            return;
                        }
                        LogUtils.e(getSceneName(), "get login state err, " + json.getMessage());
                    } else {
                        LogUtils.e(getSceneName(), "get login state err.", resp.getException());
                    }
                    // A nonzero code and an HTTP failure both end here, so the caller still
                    // receives a result, null.
                    wrappedCallBack.onResult(null);
                }
                @Override
                public Type getType() {
                    return new TypeToken<NetworkClient.Body<JsonObject>>() {
                    }.getType();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Failures before the request is queued also report null.
            wrappedCallBack.onResult(null);
        }
    }

    @Override
    public String getSceneName() {
        return SCENE_NAME;
    }

    @Override
    public void setSceneListener(Listener listener) {
    }
}
