/*
 * Tracks cloud recordings made through Record objects. sendOperating sends one operation command
 * and files the record under the command's seq in requests. The matching ack removes the record,
 * stores any session id the server returns and moves the record's state, and only then does the
 * listener hear the result. sessions maps session ids to records weakly, so later
 * cloud_live_record_state commands reach records that are still alive. onRecordFinalize sends a
 * stop for a dropped record's session.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.scene.Record;
import com.bytedance.cloudplay.gamesdk.api.scene.RecordingScene;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Screen recording in the cloud. Each operation of a Record is a command whose ack settles the
 * state (start or resume -> recording, pause -> paused, stop -> stopped); the server reports later
 * states (e.g. the highlight finished) with cloud_live_record_state.
 */
public class RecordingSceneImpl extends ChannelScene<RecordingScene.SceneListener> implements RecordingScene {
    private static final String TAG = SCENE_NAME;
    private static final String CMD_START = "cloud_live_record_start";
    private static final String CMD_RESUME = "cloud_live_record_resume";
    private static final String CMD_PAUSE = "cloud_live_record_pause";
    private static final String CMD_STOP = "cloud_live_record_stop";
    private static final String CMD_CONFIRM = "cloud_live_record_highlight_confirm";
    private static final String CMD_RELEASE = "cloud_live_record_highlight_release";
    private static final String CMD_CANCEL = "cloud_live_record_highlight_release_cancaled";
    private static final String CMD_STATE = "cloud_live_record_state";
    private static final String KEY_SESSION_ID = "session_id";

    /**
     * Keyed by command seq; the record is held strongly here from send until its ack.
     */
    private final Map<String, RecordImpl> requests = new ConcurrentHashMap<>();
    /**
     * The values are weak, so this map keeps no record alive; a collected record's entry gives
     * null from get() and the command is skipped.
     */
    private final Map<String, WeakReference<RecordImpl>> sessions = new ConcurrentHashMap<>();
    private SceneListener listener;

    public RecordingSceneImpl() {
        super(CMD_START, CMD_RESUME, CMD_PAUSE, CMD_STOP, CMD_CONFIRM, CMD_RELEASE, CMD_CANCEL, CMD_STATE);
    }

    @Override
    public Record newRecording() {
        return new RecordImpl(this);
    }

    boolean sendOperating(RecordImpl record, String inst, String extras) {
        WsChannelCmd cmd = newCmd(inst);
        if (cmd == null) {
            LogUtils.w(TAG, "sendOperating: not init sdk");
            return false;
        }
        // A record without a session id sends none; the id is learnt from an ack's session_id.
        if (record.getSessionId() != null) {
            cmd.putExtra(KEY_SESSION_ID, record.getSessionId());
        }
        if (extras != null) {
            cmd.putExtra("game_event", extras);
        }
        // Filed before send so an ack that arrives at once still finds the record. When there is
        // no command the method returns false and nothing is filed.
        requests.put(cmd.getSeq(), record);
        send(cmd);
        return true;
    }

    /**
     * A record dropped while the server still records it: the recording is stopped.
     */
    void onRecordFinalize(String sessionId, int state) {
        if (sessionId == null) {
            return;
        }
        sessions.remove(sessionId);
        // Only states from STATE_START_PROCESSING to STATE_PAUSE, by numeric value, get a stop.
        // The session is forgotten in every case.
        if (state >= Record.STATE_START_PROCESSING && state <= Record.STATE_PAUSE) {
            WsChannelCmd cmd = newCmd(CMD_STOP);
            if (cmd != null) {
                cmd.putExtra(KEY_SESSION_ID, sessionId);
                send(cmd);
            }
        }
    }

    @Override
    public void onMessageReceiveAck(Ack ack) {
        // Acks for commands not sent through sendOperating, such as the stop from
        // onRecordFinalize, find no record and end here.
        RecordImpl record = requests.remove(ack.getSeq());
        if (record == null) {
            return;
        }
        String inst = ack.getReq().getInst();
        Result result = resultOf((int) ack.getExtraDouble("code", -1.0d), ack.getExtraString("message"), null, null);
        String sessionId = ack.getExtraString(KEY_SESSION_ID);
        // Every ack that carries a session id refreshes both the record's id and its weak session
        // entry.
        if (sessionId != null) {
            record.setSessionId(sessionId);
            sessions.put(sessionId, new WeakReference<>(record));
        }
        // The listener is read once, so one ack uses the same listener for every call below.
        SceneListener l = listener;
        switch (inst) {
            case CMD_START:
            case CMD_RESUME:
                settle(record, result, Record.STATE_RECORDING);
                if (l != null) l.onRequestStartResult(record, result);
                break;
            case CMD_PAUSE:
                settle(record, result, Record.STATE_PAUSE);
                if (l != null) l.onRequestPauseResult(record, result);
                break;
            case CMD_STOP:
                settle(record, result, Record.STATE_STOP);
                if (l != null) l.onRequestStopResult(record, result);
                break;
            case CMD_CANCEL:
                if (l != null) l.onCancelPublishResult(record, result);
                break;
            // Highlight confirm and release acks land here and leave the state untouched, as the
            // cancel branch does.
            default:
                if (l != null) l.onRequestPublishResult(record, result);
        }
    }

    /** A refused operation puts the record back in the state before it. */
    private static void settle(RecordImpl record, Result result, int state) {
        record.updateState(result.isSuccess() ? state : record.getLastState());
    }

    @Override
    public void onMessageReceiveCmd(WsChannelCmd cmd) {
        // String.valueOf turns a missing id into the text "null", because ConcurrentHashMap.get
        // rejects a null key.
        WeakReference<RecordImpl> ref = sessions.get(String.valueOf(cmd.getExtraString(KEY_SESSION_ID)));
        RecordImpl record = ref == null ? null : ref.get();
        if (record == null || !CMD_STATE.equals(cmd.getInst())) {
            return;
        }
        // A missing state reads as STATE_FAIL. The record takes whatever state the server sends,
        // without the revert that settle applies.
        int state = (int) cmd.getExtraDouble("state", Record.STATE_FAIL);
        record.updateState(state);
        if (listener != null) {
            listener.onRecordStateChange(record, state,
                    resultOf((int) cmd.getExtraDouble("code", -1.0d), cmd.getExtraString("message"), null, null));
        }
    }

    @Override
    public void setSceneListener(SceneListener listener) {
        this.listener = listener;
    }

    @Override
    public String getSceneName() {
        return SCENE_NAME;
    }
}
