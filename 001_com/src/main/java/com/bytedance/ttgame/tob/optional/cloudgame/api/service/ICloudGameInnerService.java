/*
 * Service interface, reached through the IService framework, that answers lookups of string extras
 * by key.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/** Host-facing queries of the cloud environment. */
public interface ICloudGameInnerService extends IService {
    String getExtra(String extraKey);
}
