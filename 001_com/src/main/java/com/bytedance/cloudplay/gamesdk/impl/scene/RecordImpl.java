/*
 * Tracks one cloud live recording session as a small state machine. Each request method checks the
 * current state and asks the owning RecordingSceneImpl to send the matching cloud_live_record
 * operation. It moves to a processing state only when that send returns true. Publish and cancel
 * requests are sent only after the record has finished, and they leave the state unchanged.
 * updateState keeps the previous state alongside the current one.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene;

import com.bytedance.cloudplay.gamesdk.api.scene.Record;
import com.bytedance.cloudplay.gamesdk.impl.utils.JsonUtil;
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;

import java.util.Objects;

import org.json.JSONObject;

class RecordImpl implements Record {
    private static final String TAG = "Record";
    /**
     * The field is transient, so default Java and Gson serialization skip this back-reference to
     * the scene.
     */
    private transient RecordingSceneImpl mScene;
    private String mSessionId;
    private int mState;
    private int mLastState;

    RecordImpl(RecordingSceneImpl scene) {
        // A null scene fails fast with NullPointerException; every request method depends on it.
        Objects.requireNonNull(scene, "live scene must not be null.");
        this.mState = STATE_NEW;
        this.mLastState = STATE_NEW;
        this.mScene = scene;
    }

    @Override
    public boolean requestStart(String extras) {
        JsonUtil.make().put("game_event", extras).build();
        if (checkFinalState()) {
            LogUtils.d(TAG, "final state: " + mState);
            return false;
        }
        // A new record starts and a paused or pausing one resumes, both moving to
        // STATE_START_PROCESSING; records that are already starting or recording fall through to
        // false.
        if (mState == STATE_NEW) {
            // If the send fails, the state is left as it was and false is returned.
            if (mScene.sendOperating(this, "cloud_live_record_start", extras)) {
                updateState(STATE_START_PROCESSING);
                return true;
            }

        } else if (mState == STATE_PAUSE_PROCESSING || mState == STATE_PAUSE) {
            if (mScene.sendOperating(this, "cloud_live_record_resume", extras)) {
                updateState(STATE_START_PROCESSING);
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean requestPause(String extras) {
        JsonUtil.make().put("game_event", extras).build();
        if (checkFinalState()) {
            LogUtils.d(TAG, "final state: " + mState);
            return false;
        }
        // Pausing is allowed only while starting or recording, and it moves the record to
        // STATE_PAUSE_PROCESSING.
        if (mState == STATE_START_PROCESSING || mState == STATE_RECORDING) {
            if (mScene.sendOperating(this, "cloud_live_record_pause", extras)) {
                updateState(STATE_PAUSE_PROCESSING);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean requestStop(String extras) {
        JsonUtil.make().put("game_event", extras).build();
        if (checkFinalState()) {
            LogUtils.d(TAG, "final state: " + mState);
            return false;
        }
        // A record that never started cannot be stopped; every other non-final state can.
        if (mState == STATE_NEW || mState == STATE_FINISH) {
            return false;
        }
        if (mScene.sendOperating(this, "cloud_live_record_stop", extras)) {
            updateState(STATE_STOP_PROCESSING);
            return true;
        }
        return false;
    }

    @Override
    public boolean requestPublish(boolean published) {
        JsonUtil.make().put("show_tip", published).build();
        if (mState == STATE_FINISH) {
            // published picks confirm versus release, and neither branch changes mState.
            if (published) {
                return mScene.sendOperating(this, "cloud_live_record_highlight_confirm", null);
            } else {
                return mScene.sendOperating(this, "cloud_live_record_highlight_release", null);
            }

        }
        return false;
    }

    @Override
    public boolean cancelRecordPublish() {
        JsonUtil.make().build();
        if (mState == STATE_FINISH) {
            // The result is simply the send's result, and the state stays STATE_FINISH.
            return mScene.sendOperating(this, "cloud_live_record_highlight_release_cancaled", null);
        }
        return false;
    }

    // states 5, 6 and 7 accept no further start, pause or stop requests
    public boolean checkFinalState() {
        return (mState == STATE_STOP_PROCESSING || mState == STATE_STOP || mState == STATE_FINISH);
    }

    @Override
    public int getRecordState() {
        return mState;
    }

    @Override
    public String getSessionId() {
        // Null until setSessionId is called.
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public int getLastState() {
        return mLastState;
    }

    public void updateState(int newState) {
        // Example: a new record whose start is sent gets mLastState STATE_NEW and mState
        // STATE_START_PROCESSING; only one step of history is kept.
        this.mLastState = mState;
        this.mState = newState;
    }

    @Override
    public void finalize() {
        // Runs when the garbage collector finalizes the record, passing the session id and the
        // current state to the scene.
        mScene.onRecordFinalize(mSessionId, mState);
    }

    @Override
    public String toString() {
        return "sessionId:" + mSessionId + ", state:" + mState + ", last:" + mLastState;
    }

    public JSONObject toJsonObject() {
        return
                JsonUtil.make()
                        .put("state", mState)
                        .put("last_state", mLastState)
                        .put("session_id", mSessionId)
                        .build();
    }
}
