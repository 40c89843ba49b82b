// Stand-in for the hot-update service's custom pre-download upgrade info, passed through as it is.
package com.bytedance.ttgame.module.thanos.api.v2.info;

public class CustomPreDownloadUpgradeInfoWrapper {
}
