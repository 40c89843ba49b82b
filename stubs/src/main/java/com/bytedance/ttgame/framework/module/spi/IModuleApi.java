// Stand-in for the game-SDK core's marker of module service interfaces.
package com.bytedance.ttgame.framework.module.spi;

public interface IModuleApi {
}
