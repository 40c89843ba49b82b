/*
 * Plain Gson data holder for one coupon: each field is filled from the JSON key named in its
 * @SerializedName, and the getters and setters read and write those fields with no checks or
 * conversion.
 */
package com.bytedance.cloudplay.gamesdk.impl.model;

import com.google.gson.annotations.SerializedName;

public class Coupon {
    @SerializedName("coupon_id")
    private String couponId;
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("coupon_type")
    private int couponType;
    @SerializedName("coupon_name")
    private String couponName;
    @SerializedName("amount")
    private long amount;
    /**
     * Read from the JSON key threshold_amount, not threshold; like amount it is a long, and a key
     * missing from the JSON leaves it 0.
     */
    @SerializedName("threshold_amount")
    private long threshold;
    @SerializedName("valid_days")
    private int validDays;
    /**
     * Keys absent from the JSON keep Java defaults, so a coupon without usable is treated as not
     * usable (false).
     */
    @SerializedName("usable")
    private boolean usable;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getThreshold() {
        return threshold;
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }
}
