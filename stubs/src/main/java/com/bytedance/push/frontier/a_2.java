// Stand-in for the push SDK's long-connection (frontier) strategy.
package com.bytedance.push.frontier;

public enum a_2 {
    STRATEGY_NOT_USE, STRATEGY_USE
}
