/*
 * Gson model for an app's ad settings: app id, app name and a list of AdConfig entries read from
 * ad_config. getRewardAdConfig scans that list and returns the first entry whose ad type is 1.
 */
package com.bytedance.cloudplay.gamesdk.api.csj;

import com.google.gson.annotations.SerializedName;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

public class CsjConfig {

  @SerializedName("app_id")
  private String appId;

  @SerializedName("app_name")
  private String appName;

  @SerializedName("ad_config")
  private List<AdConfig> adConfigList;

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public List<AdConfig> getAdConfigList() {
    return adConfigList;
  }

  public void setAdConfigList(List<AdConfig> adConfigList) {
    // Stores the value returned by ZeusTransformUtils.wrapperContextForParams for the argument,
    // not the argument itself.
    this.adConfigList = (List<AdConfig>) ZeusTransformUtils.wrapperContextForParams(adConfigList, List.class, "jaldalix.plugin.cloudgame");
  }

  public AdConfig getRewardAdConfig() {
    if (adConfigList != null) {
      for (Object itemObj : adConfigList) {
        // Each element goes through ZeusTransformUtils.preCheckCast before the AdConfig cast.
        AdConfig adConfig = (AdConfig) ZeusTransformUtils.preCheckCast(itemObj, AdConfig.class, "jaldalix.plugin.cloudgame");
        if (adConfig.getAdType() == 1) {
          return adConfig;
        }
      }
    }
    // Reached when the list is null, empty, or has no type 1 entry, e.g. types 2 and 3 only, so
    // callers must handle null.
    return null;
  }
}
