// Stand-in for the push SDK's third-party channel registrar contract.
package com.bytedance.push.interfaze;

public interface h {
}
