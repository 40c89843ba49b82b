package com.bytedance.ttgame.module.upgrade.api;

/** Receives the upgrade info of the game's own rule; handed on to the hot-update service. */
public interface IUpgradeRuleRequestCallback {
}
