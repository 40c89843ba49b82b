// Stand-in for the push SDK's event monitor contract.
package com.bytedance.push.interfaze;

public interface m {
}
