// Stand-in for the Thanos hunter's answer to an entry-info upload (0 or 1 is success).
package com.bytedance.thanos.hunter.bean;

public class UploadEntryInfosResponse {
    public int code;
    public String message;
}
