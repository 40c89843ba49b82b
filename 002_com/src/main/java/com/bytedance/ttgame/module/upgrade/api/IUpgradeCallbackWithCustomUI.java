package com.bytedance.ttgame.module.upgrade.api;

/** Hears the upgrade when the game draws its own UI; handed on to the hot-update service. */
public interface IUpgradeCallbackWithCustomUI {
}
