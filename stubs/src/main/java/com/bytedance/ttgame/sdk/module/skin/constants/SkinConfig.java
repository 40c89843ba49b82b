// Stand-in for the game SDK's skin config: the theme colour.
package com.bytedance.ttgame.sdk.module.skin.constants;

public class SkinConfig {
    public static String color = "purple";
}
