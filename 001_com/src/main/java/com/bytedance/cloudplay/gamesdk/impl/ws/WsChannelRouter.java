/*
 * Three routes, each with a name, an eight-entry service id table selected by environment flag,
 * and a method id of 1. The flag constants 0 to 7 line up with the eight table positions.
 */
package com.bytedance.cloudplay.gamesdk.impl.ws;

import java.util.Arrays;

public enum WsChannelRouter {
    Open("open", new int[]{20105, 20075,
            20163, 20125,
            20325, 16777538,
            20326, 16777538},
            1),
    Health("health", new int[]{20105, 20075,
            20163, 20125,
            20325, 16777538,
            20326, 16777538},
            1),
    Live("live", new int[]{20105, 20075,
            20163, 20125,
            20325, 16777538,
            20326, 16777538},
            1);

    final public String name;
    private int[] serviceId;
    private int methodId;

    WsChannelRouter(String name, int[] serviceId, int methodId) {
        this.name = name;
        this.serviceId = serviceId;
        this.methodId = methodId;
    }

    @Override
    public String toString() {
        return "WsChannelRouter{" +
                "name='" + name + '\'' +
                ", serviceId=" + Arrays.toString(serviceId) +
                ", methodId=" + methodId +
                '}';
    }

    /**
     * The index is envFlag modulo the table length, so with eight entries, flag 9 reads position
     * 1. A negative flag gives a negative index and throws ArrayIndexOutOfBoundsException.
     */
    public int getServiceId(int envFlag) {
        return this.serviceId[envFlag % this.serviceId.length];
    }

    /**
     * Writes into this constant's own array, so the change is seen by every later getServiceId
     * call on that route.
     */
    public void setServiceId(int envFlag, int serviceId) {
        this.serviceId[envFlag % this.serviceId.length] = serviceId;
    }

    public int getMethodId() {
        return methodId;
    }

    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }


    /**
     * These statics are not final, so they can be reassigned at run time.
     */
    public static int EVN_NORMAL = 0;
    public static int EVN_BOE = 1;
    public static int EVN_SANDBOX = 2;
    public static int EVN_BOE_SANDBOX = 3;
    public static int ENV_LOCAL_NORMAL = 4;
    public static int EVN_LOCAL_BOE = 5;
    public static int EVN_LOCAL_SANDBOX = 6;
    public static int EVN_LOCAL_BOE_SANDBOX = 7;
}
