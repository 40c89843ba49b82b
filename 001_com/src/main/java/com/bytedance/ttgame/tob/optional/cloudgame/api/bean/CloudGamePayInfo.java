/*
 * Mutable purchase description that the game fills with setters before asking the cloud to pay;
 * every field is plain storage with no checks.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

/** One purchase the game asks the cloud to pay. */
public class CloudGamePayInfo {
    private String cpOrderId;
    /**
     * No range check is made, so zero or negative amounts are stored as given, and an unset amount
     * stays 0.
     */
    private int amountInCent;
    /**
     * Product fields left unset stay null; nothing here checks that id, name or type are given.
     */
    private String productId;
    private String productName;
    private String productDesc;
    private String productType;
    /**
     * An unset count stays 0; nothing here defaults it to one.
     */
    private int productNumber;
    /**
     * Stored and returned unchanged; this class never parses it.
     */
    private String sdkParam;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getAmountInCent() {
        return amountInCent;
    }

    public void setAmountInCent(int amountInCent) {
        this.amountInCent = amountInCent;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getSdkParam() {
        return sdkParam;
    }

    public void setSdkParam(String sdkParam) {
        this.sdkParam = sdkParam;
    }
}
