package com.bytedance.ttgame.module.upgrade.api;

/** Hears the upgrade's progress; handed on to the hot-update service. */
public interface IUpgradeCallBack {
}
