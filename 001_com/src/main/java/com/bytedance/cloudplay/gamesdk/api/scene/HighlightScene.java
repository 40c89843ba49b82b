package com.bytedance.cloudplay.gamesdk.api.scene;

/**
 * The result of publishHighlight comes back as a PublishResultCode in onSendHighlightOrderResult.
 */
public interface HighlightScene extends Scene<HighlightScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "HighlightScene";
  }

  interface SceneListener extends Scene.Listener {

    /**
     * 发布精彩瞬间回调
     *
     * @param resultCode {@see com.bytedance.cloudplay.gamesdk.api.scene.HighlightScene.PublishResultCode}
     */
    void onSendHighlightOrderResult(PublishResultCode resultCode);
  }

  /**
   * 发布精彩瞬间
   *
   * @param source   来源
   * @param textInfo 精彩时刻发布作品的标题和内容
   * @param anchor   接入方透传的额外信息
   */
  void publishHighlight(String source, String[] tags, String[] subTags, HighlightTextInfo textInfo,
      HighlightAnchor anchor);

  /**
   * Public mutable fields; anything not set stays null.
   */
  class HighlightTextInfo {

    public String title;
    public String body;
    public String[] topics;
  }

  /**
   * Adding a constant in the middle changes the ordinal() of every constant after it.
   */
  enum PublishResultCode {
    // 成功通知
    SUCCESS,
    // 规则获取失败
    GET_RULES_FAIL,
    // 频繁操作
    FREQUENT,
    // 规则校验不通过
    RULES_CHECK_FAIL,
    // 精彩时刻发布 order 请求失败
    PUBLISH_REQUEST_FAIL,
    // 上传失败
    UPLOAD_FAIL,
    // 未授权
    NO_AUTH,
    // 版本不支持
    VERSION_NOT_SUPPORTED,
    // 无发布精彩瞬间权限
    NO_PUBLISH_TIMES
  }

  /**
   * If the caller does not set them, type is sent as 2 and source as 0.
   */
  class HighlightAnchor {

    public String id;
    public String title;
    public String icon;
    public String tag;
    public String content;
    public int type = 2;
    public int source = 0;
  }


}
