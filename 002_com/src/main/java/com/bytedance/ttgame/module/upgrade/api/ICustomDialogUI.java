package com.bytedance.ttgame.module.upgrade.api;

/** The game's own upgrade dialog; handed on to the hot-update service. */
public interface ICustomDialogUI {
}
