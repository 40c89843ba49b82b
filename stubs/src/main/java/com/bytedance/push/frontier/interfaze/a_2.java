// Stand-in for the push SDK's long-connection settings hook.
package com.bytedance.push.frontier.interfaze;

public interface a_2 {
}
