package com.bytedance.ttgame.library;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int mz_push_notification_small_icon = 2131231272;
    public static final int ttgame_gpush_status = 2131231496;
    public static final int ttgame_gpush_status_l = 2131231497;

    private drawable() {
    }
  }
}
