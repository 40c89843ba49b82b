/*
 * Plain holder that the link service fills and hands to ICallback. toString prints both fields for
 * logging, and a null field prints as "null".
 */
package com.bytedance.ttgame.module.account.link;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

/**
 * Outcome of a link-service call: its error (code 0 on success) and, on success, the account's
 * links.
 */
public class LinkResult {
    public GSDKError gsdkError;
    public List<LinkInfo> linkInfo;

    @Override
    public String toString() {
        return "LinkResult{gsdkError=" + gsdkError + ", linkInfo=" + linkInfo + "}";
    }
}
