/*
 * A plain mutable record; channelUserId stays null until it is set.
 */
package com.bytedance.ttgame.module.database.api;

/** A channel account fused into the game account. */
public class FusionUserInfoData {
    public String channelUserId;
}
