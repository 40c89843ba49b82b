/*
 * Read-only after parsing: package_id has no setter and reads 0 when the JSON leaves it out.
 */
package com.bytedance.cloudplay.gamesdk.impl.config;

/**
 * The game's package entry in the open-platform config.
 */
public class PackageInfo {
    private long package_id;

    public long getPackageId() {
        return package_id;
    }
}
