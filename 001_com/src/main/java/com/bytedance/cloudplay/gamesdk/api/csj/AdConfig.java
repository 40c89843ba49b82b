/*
 * Holds one ad slot entry that Gson fills, mapping the JSON keys code_id, orientation and ad_type
 * onto fields with getters and setters.
 */
package com.bytedance.cloudplay.gamesdk.api.csj;

import com.google.gson.annotations.SerializedName;

public class AdConfig {

  @SerializedName("code_id")
  private String codeId;

  @SerializedName("orientation")
  private int orientation;

  /**
   * CsjConfig.getRewardAdConfig picks the first entry whose value here is 1.
   */
  @SerializedName("ad_type")
  private int adType;

  public String getCodeId() {
    return codeId;
  }

  public void setCodeId(String codeId) {
    this.codeId = codeId;
  }

  public int getOrientation() {
    return orientation;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public int getAdType() {
    return adType;
  }

  public void setAdType(int adType) {
    this.adType = adType;
  }

}
