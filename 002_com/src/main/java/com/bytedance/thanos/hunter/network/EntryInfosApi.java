/*
 * Builds one JSON body from the package name, the channel, the APK's version and identity when
 * known, and the entry map. It posts the body to the configured server URL with PATH appended, and
 * parses the answer into UploadEntryInfosResponse. One shared instance holds a single OkHttpClient
 * and Gson. execute() blocks the calling thread until the answer or a failure.
 */
package com.bytedance.thanos.hunter.network;

import android.content.Context;

import com.bytedance.remote.zipdiff.EntryInfo;
import com.bytedance.thanos.hunter.HunterConfig;
import com.bytedance.thanos.hunter.bean.ApkInfo;
import com.bytedance.thanos.hunter.bean.UploadEntryInfosResponse;
import com.bytedance.thanos.hunter.helper.ApkInfoHelper;
import com.bytedance.thanos.hunter.util.HunterLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Uploads the entry infos of the installed APK to the hunter server. */
public class EntryInfosApi {
    static final String PATH = "/thanos/hunter/upload_entry_infos";
    private static final EntryInfosApi instance = new EntryInfosApi();
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static EntryInfosApi getInstance() {
        return instance;
    }

    /** Blocks until the server answers; null when the request or its answer fails. */
    public UploadEntryInfosResponse uploadEntryInfos(Map<String, EntryInfo> entryInfos, Context context) {
        JsonObject body = new JsonObject();
        body.addProperty("package_name", context.getPackageName());
        body.addProperty("channel", HunterConfig.getInstance().getChannel());
        ApkInfo apkInfo = ApkInfoHelper.getApkInfo(context);
        // When ApkInfoHelper gives nothing, version_code and apk_identity are left out and the
        // other fields are still sent.
        if (apkInfo != null) {
            body.addProperty("version_code", apkInfo.versionCode);
            body.addProperty("apk_identity", apkInfo.apkIdentity);
        }
        // Gson turns the map into an object keyed by entry name; each value holds the EntryInfo's
        // public fields.
        body.add("entry_infos", gson.toJsonTree(entryInfos));
        Request request = new Request.Builder()
                .url(HunterConfig.getInstance().getServerUrl() + PATH)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString()))
                .build();
        // try-with-resources closes the response. A non-2xx status or a missing body is logged
        // with the code and gives null, and so does any exception, including a parse error.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                HunterLog.log("upload entry infos: http " + response.code());
                return null;
            }
            return gson.fromJson(response.body().string(), UploadEntryInfosResponse.class);
        } catch (Exception e) {
            HunterLog.log("upload entry infos: " + e);
            return null;
        }
    }
}
