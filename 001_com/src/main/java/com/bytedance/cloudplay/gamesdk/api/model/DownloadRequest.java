/*
 * Request model for a download push, carrying a url plus a download id and timestamp fixed at
 * construction; PushScene.push takes it and its listener callback receives one.
 */
package com.bytedance.cloudplay.gamesdk.api.model;

import com.google.gson.annotations.SerializedName;

import com.bytedance.cloudplay.gamesdk.impl.utils.SignatureUtils;

import jaldalix.optional.cloudgame.ApiModel;

public class DownloadRequest implements ApiModel {

  private String url;

  @SerializedName("download_id")
  private String downloadId;

  private String timestamp;

  public DownloadRequest() {
    // Epoch milliseconds at construction, kept as a string.
    this.timestamp = String.valueOf(System.currentTimeMillis());
    // The id is the md5 of the timestamp string joined with this object's hash code, so requests
    // built in the same millisecond differ when their hash codes differ.
    this.downloadId = SignatureUtils.md5(this.timestamp + this.hashCode(), true);
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getDownloadId() {
    return downloadId;
  }

  @Override
  public String toString() {
    return "DownloadRequest{"
        + "downloadId='" + downloadId + '\''
        + ", timestamp='" + timestamp + '\''
        + ", url='" + url + '\''
        + '}';
  }
}
