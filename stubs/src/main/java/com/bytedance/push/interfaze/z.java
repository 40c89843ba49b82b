// Stand-in for the push SDK's app lifecycle observer contract.
package com.bytedance.push.interfaze;

public interface z {
}
