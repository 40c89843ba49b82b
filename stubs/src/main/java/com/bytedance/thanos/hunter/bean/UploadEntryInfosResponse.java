// Stand-in for the hot-update hunter's answer to an entry-info upload (0 or 1 is success).
package com.bytedance.thanos.hunter.bean;

public class UploadEntryInfosResponse {
    public int code;
    public String message;
}
