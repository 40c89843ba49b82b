// Stand-in for the push SDK's message handler contract.
package com.bytedance.push.interfaze;

public interface b {
}
