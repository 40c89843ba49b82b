/*
 * Computes per-entry information for the installed base APK on a background executor and uploads
 * it, coordinated by a boolean flag persisted in shared preferences and a static uploading flag.
 * setNeedUploadEntryInfosFlag stores the persisted flag, uploadEntryInfosIfNeed reads it and calls
 * uploadEntryInfos, and uploadEntryInfos queues one task. That task's run method reports the
 * start, checks the APK path, builds the entry map and sends it, and handleUploadResponse passes
 * the result to onUploadSuccess or onUploadFailed. Only success clears the persisted flag, so a
 * failed upload leaves it set for a later retry. Each path on which run returns normally resets
 * uploading, so a later call can queue a new task.
 */
package com.bytedance.thanos.hunter.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.remote.zipdiff.EntryInfo;
import com.bytedance.remote.zipdiff.ZipFileByteAnalyzeUtils;
import com.bytedance.thanos.common.ThanosEnv;
import com.bytedance.thanos.common.monitor.UploadMonitor;
import com.bytedance.thanos.common.util.ExecutorUtil;
import com.bytedance.thanos.common.util.ProcessUtil;
import com.bytedance.thanos.common.util.SharedPrefUtil;
import com.bytedance.thanos.hunter.HunterConfig;
import com.bytedance.thanos.hunter.bean.ApkInfo;
import com.bytedance.thanos.hunter.bean.UploadEntryInfosResponse;
import com.bytedance.thanos.hunter.helper.ApkInfoHelper;
import com.bytedance.thanos.hunter.util.HunterLog;

import java.io.File;
import java.util.Map;

public class EntryInfosUploadTask implements Runnable {
    /**
     * isHunterProcess treats any process whose name ends with this suffix as the one allowed to
     * write and clear the persisted flag.
     */
    private static final String HUNTER_SUFFIX = ":hunter";

    /**
     * 基础错误码，加上携带的错误码
     */
    private static final int CODE_BASE = 0x1000;

    /**
     * These local codes are reported through onUploadFailed by run, one for each validation step
     * that can fail.
     */
    private static final int CODE_APPLICATION_INFO_NULL = 0x1001;
    private static final int CODE_SOURCE_DIR_NULL = 0x1002;
    private static final int CODE_FILE_INVALID = 0x1003;
    private static final int CODE_ENTRY_INFOS_FAILED = 0x1004;

    /**
     * 是否正在上报文件
     */
    private static volatile boolean uploading = false;
    /**
     * Holds the application context when there is one, otherwise the given context, or null if
     * none was given; null makes run exit at once.
     */
    private final Context context;
    /**
     * Read once at construction and used only for monitor reports; when it is null, reports carry
     * the placeholders -1, "null" and "channel".
     */
    private final ApkInfo apkInfo;

    /**
     * 设置需要上传 EntryInfos 的标志
     *
     * @param fromExternal 该方法是否来自外部调用，如果来自于外部，则不对进程做限制，否则限制在
     *                     hunter 进程做写入
     */
    public synchronized static void setNeedUploadEntryInfosFlag(boolean fromExternal) {
        // Outside the hunter process the write goes ahead only for external callers; a null
        // ThanosEnv.context counts as not being the hunter process.
        if (!isHunterProcess(ThanosEnv.context)) {
            if (!fromExternal) {
                HunterLog.log("setNeedUploadEntryInfosFlag method need to run in hunter process");
                return;
            }
        }
        // The flag is only ever set to true here; after a successful upload,
        // clearNeedUploadEntryInfosFlag removes the key rather than writing false.
        SharedPrefUtil.putBoolean("thanos_hunter_need_to_upload_entry_infos", true);
    }

    /**
     * Uses the same process gate as setNeedUploadEntryInfosFlag, then starts an upload only when
     * the persisted flag reads true; an absent key defaults to false.
     */
    public synchronized static void uploadEntryInfosIfNeed(boolean fromExternal) {
        if (!isHunterProcess(ThanosEnv.context)) {
            if (!fromExternal) {
                HunterLog.log("uploadEntryInfosIfNeed method need to run in hunter process");
                return;
            }
        }
        boolean needUploadEntryInfos = SharedPrefUtil.getBoolean("thanos_hunter_need_to_upload_entry_infos", false);
        if (!needUploadEntryInfos) {
            return;
        }
        uploadEntryInfos();
    }

    /**
     * Under the class lock, at most one task is queued at a time. The uploading flag is reset by
     * onUploadSuccess, onUploadFailed, a missing response or a missing context.
     */
    public synchronized static void uploadEntryInfos() {
        if (!uploading) {
            // The constructor runs on the calling thread, so the ApkInfoHelper lookup happens
            // before the task is queued.
            ExecutorUtil.getExecutor().execute(new EntryInfosUploadTask(ThanosEnv.context));
            uploading = true;
        }
    }

    private static boolean isHunterProcess(Context context) {
        if (context == null) {
            return false;
        }
        // A name such as "pkg:hunter" matches, while a name without the suffix does not; a null
        // name gives false.
        String processName = ProcessUtil.getProcessName(context);
        return processName != null && processName.endsWith(HUNTER_SUFFIX);
    }

    private synchronized static void clearNeedUploadEntryInfosFlag(Context context) {
        // Unlike the setter and the checker, this method has no external override, so outside the
        // hunter process the flag stays set.
        if (!isHunterProcess(context)) {
            HunterLog.log("clearNeedUploadEntryInfosFlag method need to run in hunter process");
            return;
        }
        SharedPrefUtil.remove("thanos_hunter_need_to_upload_entry_infos");
    }

    private synchronized static void onUploadSuccess(Context context, ApkInfo apkInfo) {
        // Clears the persisted flag first, so later calls to uploadEntryInfosIfNeed stop starting
        // uploads.
        clearNeedUploadEntryInfosFlag(context);
        uploading = false;
        HunterLog.log("upload entry infos success!");
        int versionCode = -1;
        String apkIdentity = "null";
        String channel = "channel";
        if (apkInfo != null) {
            versionCode = apkInfo.versionCode;
            apkIdentity = apkInfo.apkIdentity;
            channel = HunterConfig.getInstance().getChannel();
        }
        // A failure code of -1 is passed with a success result.
        UploadMonitor.reportUploadResult(versionCode, apkIdentity, channel, true, -1, "upload entry info success");
    }

    /**
     * Leaves the persisted flag set, so a later call to uploadEntryInfosIfNeed tries the upload
     * again.
     */
    private synchronized static void onUploadFailed(int code, String msg, ApkInfo apkInfo) {
        uploading = false;
        HunterLog.log("upload entry infos failed: " + msg);
        int versionCode = -1;
        String apkIdentity = "null";
        String channel = "channel";
        if (apkInfo != null) {
            versionCode = apkInfo.versionCode;
            apkIdentity = apkInfo.apkIdentity;
            channel = HunterConfig.getInstance().getChannel();
        }
        UploadMonitor.reportUploadResult(versionCode, apkIdentity, channel, false, code, msg);
    }

    /**
     * The constructor is private, so tasks are created only through uploadEntryInfos.
     */
    private EntryInfosUploadTask(Context context) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                HunterLog.log("UploadApkEntryInfosTask: context not null, but context.getApplicationContext is null, use context");
                this.context = context;
            } else {
                this.context = applicationContext;
            }
        } else {
            this.context = null;
            HunterLog.log("UploadApkEntryInfosTask: context cannot be null");
        }

        // A null context skips the ApkInfoHelper lookup entirely.
        this.apkInfo = this.context != null ? ApkInfoHelper.getApkInfo(this.context) : null;
    }

    @Override
    public void run() {
        if (context == null) {
            HunterLog.log("UploadApkEntryIfnosTask.run: mApplicationContext == null");
            // No monitor report is sent on this path, so a task without a context never emits a
            // start event.
            uploading = false;
            return;
        }
        int versionCode = -1;
        String apkIdentity = "null";
        String channel = "channel";
        if (apkInfo != null) {
            versionCode = apkInfo.versionCode;
            apkIdentity = apkInfo.apkIdentity;
            channel = HunterConfig.getInstance().getChannel();
        }
        // Every normal return after this point reports one result, through onUploadFailed,
        // onUploadSuccess or the null-response branch.
        UploadMonitor.reportUploadStart(versionCode, apkIdentity, channel);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            onUploadFailed(CODE_APPLICATION_INFO_NULL, "uploadEntryInfosInner: applicationInfo == null", apkInfo);
            return;
        }
        // sourceDir is the path of the base APK only; split APKs are not read.
        String baseApkPath = applicationInfo.sourceDir;
        if (baseApkPath == null) {
            onUploadFailed(CODE_SOURCE_DIR_NULL, "uploadEntryInfosInner: sourceDir is null", apkInfo);
            return;
        }
        File baseApkFile = new File(baseApkPath);
        // Rejects both a missing path and a path that points to a directory.
        if (!baseApkFile.exists() || !baseApkFile.isFile()) {
            onUploadFailed(CODE_FILE_INVALID, "uploadEntryInfosInner: baseApkFile not exist or is not File", apkInfo);
            return;
        }

        StringBuilder errorStrBuilder = new StringBuilder();
        // getEntryInfos signals failure by returning null and writes the reason into the builder,
        // which is then appended to the failure message.
        Map<String, EntryInfo> entryInfos = ZipFileByteAnalyzeUtils.getEntryInfos(baseApkFile, errorStrBuilder);
        if (entryInfos == null) {
            onUploadFailed(CODE_ENTRY_INFOS_FAILED, "calculate entryInfos failed: " + errorStrBuilder, apkInfo);
            return;
        }
        UploadMonitor.reportEntryInfosReady(versionCode, apkIdentity, channel);
        UploadMonitor.reportUploadRequest(versionCode, apkIdentity, channel, null);
        // The upload runs synchronously on the executor thread, and its response goes straight to
        // handleUploadResponse.
        handleUploadResponse(EntryInfosApi.getInstance().uploadEntryInfos(entryInfos, context));
    }

    private void handleUploadResponse(UploadEntryInfosResponse response) {
        // A null response is reported with code -1 and resets uploading directly; like other
        // failures, it leaves the persisted flag set.
        if (response == null) {
            int versionCode = -1;
            String apkIdentity = "null";
            String channel = "channel";
            if (apkInfo != null) {
                versionCode = apkInfo.versionCode;
                apkIdentity = apkInfo.apkIdentity;
                channel = HunterConfig.getInstance().getChannel();
            }
            UploadMonitor.reportUploadResult(versionCode, apkIdentity, channel, false, -1, "upload entry info failed, response == null");
            uploading = false;
            return;
        }
        int code = response.code;
        String msg = response.message;
        // Codes 0 and 1 count as success; any other server code is shifted by CODE_BASE before it
        // is reported.
        if (!isSuccessCode(code)) {
            code += CODE_BASE;
            onUploadFailed(code, msg, apkInfo);
        } else {
            onUploadSuccess(context, apkInfo);
        }
    }

    private boolean isSuccessCode(int code) {
        return code == 0 || code == 1;
    }
}
