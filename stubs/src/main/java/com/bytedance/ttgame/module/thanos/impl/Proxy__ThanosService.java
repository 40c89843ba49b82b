// Stand-in for the game SDK's hot-update service (the name the service map gives it): the interface's recording bodies.
package com.bytedance.ttgame.module.thanos.impl;

import com.bytedance.ttgame.module.thanos.api.IThanosService;

public class Proxy__ThanosService implements IThanosService {
}
