// Stand-in for the hot-update service's upgrade info, passed through as it is.
package com.bytedance.ttgame.module.thanos.api.v2.info;

public class UpgradeInfoWrapper {
}
