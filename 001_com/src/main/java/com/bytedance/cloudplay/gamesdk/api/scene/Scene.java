/*
 * Base contract each scene here extends: it is typed by its listener, set through
 * setSceneListener, and names itself via getSceneName. Function holds string keys for features,
 * and CallBack delivers single-value results for methods that skip the listener.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

public interface Scene<L extends Scene.Listener> {

    /**
     * Keys are plain strings; LIVE_RECORD's value differs from its constant name.
     */
    @SuppressWarnings("unused")
    class Function {

        /**
         * 登录
         */
        public static final String LOGIN = "login";
        /**
         * 邀请进房
         */
        public static final String GAME_ROOM = "game_room";
        /**
         * 加群
         */
        public static final String JOIN_GROUP = "join_group";
        /**
         * 退出
         */
        public static final String EXIT = "exit";
        /**
         * 关注
         */
        public static final String FOLLOW = "follow";
        /**
         * 分享
         */
        public static final String SHARE = "share";
        /**
         * 支付
         */
        public static final String PAYMENT = "payment";
        /**
         * 激励广告
         */
        public static final String INSPIRE_AD = "inspire_ad";
        /**
         * 录屏
         */
        public static final String LIVE_RECORD = "game_live_record";
    }

    interface Listener {

    }

    /**
     * Generic over the result type, e.g. CallBack<Boolean> in FollowScene.
     */
    interface CallBack<R> {

        void onResult(R result);
    }

    /**
     * 设置场景回调
     *
     * @param listener 具体场景回调
     */
    void setSceneListener(L listener);

    String getSceneName();

}
