// Stand-in for the host service framework's service marker.
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IService {
}
