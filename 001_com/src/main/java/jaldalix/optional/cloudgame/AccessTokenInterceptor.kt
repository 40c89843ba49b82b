/*
 * Each request first has the URL blacklist loaded from CloudGameTokenConfig. For a URL that is not
 * blacklisted, the interceptor copies the existing headers, reads the token and login state from
 * ICloudGameService through ServiceManager, and rebuilds the request. Blacklisted URLs and a null
 * request reach the chain unchanged.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService

/**
 * Adds the Access-Token header to requests whose URL is not filtered out, while the user is logged in.
 */
class AccessTokenInterceptor : com.bytedance.retrofit2.intercept.Interceptor {
    override fun intercept(chain: com.bytedance.retrofit2.intercept.Interceptor.Chain): com.bytedance.retrofit2.SsResponse<*> {
        // The chain is wrapped before use, and every later call goes through processChain rather
        // than the raw chain.
        val processChain = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(chain, com.bytedance.retrofit2.intercept.Interceptor.Chain::class.java, "jaldalix.plugin.cloudgame") as com.bytedance.retrofit2.intercept.Interceptor.Chain
        var request = processChain.request()
        if (request != null) {
            // loadConfig is called anew for every request; the interceptor keeps no copy of the
            // filter.
            val blackUrlFilter = CloudGameTokenConfig.loadConfig()
            val url = request.url
            if (!blackUrlFilter.isBlackUrl(url)) {
                // Headers are copied into a new mutable list, so adding to it leaves the original
                // request's header list untouched.
                val headers = com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(ArrayList(com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(request.getHeaders(), java.util.Collection::class.java, "jaldalix.plugin.cloudgame") as Collection<com.bytedance.retrofit2.client.Header?>), java.util.List::class.java, "jaldalix.plugin.cloudgame") as MutableList<com.bytedance.retrofit2.client.Header?>
                val token = fetchAccessToken()
                if (token != null) {
                    // The header is added only when a token exists and the service reports a
                    // login; otherwise the request is still rebuilt below, carrying the copied but
                    // unchanged headers.
                    if ((com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(com.bytedance.ttgame.tob.framework.service.common.ServiceManager.getService(
                            ICloudGameService::class.java
                        ), ICloudGameService::class.java, "jaldalix.plugin.cloudgame") as ICloudGameService).isLogin
                    ) {
                        headers.add(com.bytedance.retrofit2.client.Header("Access-Token", token))
                    }
                }
                request = request.newBuilder().headers(headers).build()
            }
        }
        return processChain.proceed(request)
    }

    /**
     * The service is looked up again on each call, and a null result here means no Access-Token
     * header is added.
     */
    private fun fetchAccessToken(): String? {
        return (com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(com.bytedance.ttgame.tob.framework.service.common.ServiceManager.getService(
            ICloudGameService::class.java
        ), ICloudGameService::class.java, "jaldalix.plugin.cloudgame") as ICloudGameService).accessToken
    }
}
