/*
 * Drives EntryInfosUploadTask in the hunter process. Each test writes an APK file, points
 * sourceDir at it and runs one upload on the ExecutorUtil worker. It then reads what StandInServer
 * received, the newest UploadMonitor line and FLAG. A good archive must upload every entry and
 * leave FLAG false. An empty archive, a missing server answer and a non-zip file must each log a
 * failure and leave FLAG true.
 */
package com.bytedance.thanos.hunter.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.thanos.common.monitor.UploadMonitor;
import com.bytedance.thanos.common.util.ExecutorUtil;
import com.bytedance.thanos.common.util.SharedPrefUtil;
import com.bytedance.thanos.hunter.HunterConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import example.ExampleHost;
import okhttp3.mockwebserver.RecordedRequest;
import standin.GameSdkServers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EntryInfosUploadTaskTest {
    /**
     * SharedPrefUtil key that the task sets and clears.
     */
    private static final String FLAG = "thanos_hunter_need_to_upload_entry_infos";
    private static final byte[] STORED = "stored entry data".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        ExampleHost.start();
        app = RuntimeEnvironment.getApplication();
        // The upload runs in the hot-update (hunter) process.
        ShadowApplication.setProcessName(app.getPackageName() + ":hunter");
    }

    @Test
    public void entryInfosOfTheApkReachTheServerAndClearTheFlag() throws Exception {
        // A deflated entry followed by a STORED one, so the upload reports both methods and a data
        // offset that can be checked against the raw file.
        File apk = tmp.newFile("base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[1000]);
            ZipEntry stored = new ZipEntry("res/raw/a.txt");
            // ZipOutputStream rejects a STORED entry whose CRC and size are not set before its
            // data, hence the CRC32 over STORED.
            stored.setMethod(ZipEntry.STORED);
            CRC32 crc = new CRC32();
            crc.update(STORED);
            stored.setCrc(crc.getValue());
            stored.setSize(STORED.length);
            zip.putNextEntry(stored);
            zip.write(STORED);
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        // The list is read again after the upload without a new lookup, so it must be the server's
        // live record; before keeps earlier requests out of the count.
        List<RecordedRequest> uploads = StandInServer.get().requests(GameSdkServers.UPLOAD_ENTRY_INFOS);
        int before = uploads.size();

        EntryInfosUploadTask.setNeedUploadEntryInfosFlag(false);
        upload();

        assertEquals(before + 1, uploads.size());
        // clone() reads a copy of the recorded body buffer and leaves the original unread.
        JsonObject body = JsonParser.parseString(uploads.get(before).getBody().clone().readUtf8()).getAsJsonObject();
        assertEquals("example", body.get("channel").getAsString());
        JsonObject entries = body.getAsJsonObject("entry_infos");
        assertEquals(2, entries.size());
        JsonObject a = entries.getAsJsonObject("res/raw/a.txt");
        CRC32 crc = new CRC32();
        crc.update(STORED);
        assertEquals(crc.getValue(), a.get("crc").getAsLong());
        // The stored entry's bytes lie at the data offset the upload names.
        byte[] atOffset = new byte[STORED.length];
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            raf.seek(a.get("dataOffset").getAsLong());
            raf.readFully(atOffset);
        }
        assertArrayEquals(STORED, atOffset);
        // 8 is ZipEntry.DEFLATED, the ZipOutputStream default, and size is the uncompressed 1000
        // bytes rather than the compressed length.
        assertEquals(8, entries.getAsJsonObject("classes.dex").get("method").getAsInt());
        assertEquals(1000, entries.getAsJsonObject("classes.dex").get("size").getAsLong());
        assertFalse(SharedPrefUtil.getBoolean(FLAG, false));
    }

    @Test
    public void refusedOrLostUploadsKeepTheFlagAndALaterUploadStillRuns() throws Exception {
        // A zip without entries: only the end-of-central-directory record.
        File empty = tmp.newFile("empty.apk");
        try (FileOutputStream out = new FileOutputStream(empty)) {
            out.write(new byte[]{0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        }
        app.getApplicationInfo().sourceDir = empty.getPath();
        // Reset to false, so the true read next was written by this failed run.
        EntryInfosUploadTask.setNeedUploadEntryInfosFlag(false);
        upload();
        assertTrue(SharedPrefUtil.getBoolean(FLAG, false));
        // last() reads only the newest UploadMonitor line, so each step checks the event its own
        // upload produced.
        assertEquals("result false " + (2 + 0x1000) + " no entry infos", last());

        // No answer from the server: the flag stays and the task may run again.
        HunterConfig.getInstance().setServerUrl(StandInServer.get().url("/down"));
        upload();
        assertEquals("result false -1 upload entry info failed, response == null", last());

        // newFile creates an empty file, which unlike empty.apk is no zip at all; the server URL
        // set above also stays in force for this step.
        File notZip = tmp.newFile("broken.apk");
        app.getApplicationInfo().sourceDir = notZip.getPath();
        upload();
        // Only the prefix is compared, so whatever follows ';' is left unchecked; passing last()
        // as the message shows the whole line on failure.
        assertTrue(last(), last().startsWith("result false " + 0x1004 + " calculate entryInfos failed: ;"));
        assertTrue(SharedPrefUtil.getBoolean(FLAG, false));
    }

    private static String last() {
        return UploadMonitor.events.get(UploadMonitor.events.size() - 1);
    }

    /**
     * Runs one upload and waits for it. The worker is held while the task is queued: the task sets
     * uploading back only after uploadEntryInfos has set it, as on a device, where the upload takes
     * longer than the submission.
     */
    private static void upload() throws InterruptedException {
        CountDownLatch queued = new CountDownLatch(1);
        ExecutorUtil.getExecutor().execute(() -> {
            try {
                queued.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // Restores the interrupt status that the catch cleared.
                Thread.currentThread().interrupt();
            }
        });
        EntryInfosUploadTask.uploadEntryInfosIfNeed(false);
        queued.countDown();
        awaitWorker();
    }

    private static void awaitWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // done can only count down after the upload if the executor runs one task at a time in
        // submission order, which the test relies on.
        ExecutorUtil.getExecutor().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
