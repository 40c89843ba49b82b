package jaldalix.optional.cloudgame;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Builds requests for a scheme and host parsed from a URL.
 *
 * Holds the scheme, host, port, mode and client configuration that every
 * created HttpRequest receives.
 */
public class RequestBuilder {
    /** Mode passed to built requests: 1 when the parsed host matched, 2 when secure. */
    private int mode;

    /** URL scheme. */
    private String scheme;

    /** Host, with any parsed port removed. */
    private String host;

    /** Secure connection flag. */
    private boolean secure;

    /** Client configuration. */
    private ClientConfig config;

    /**
     * Constructs a builder with configuration and URL.
     *
     * @param config the client configuration
     * @param url the URL to parse
     */
    public RequestBuilder(ClientConfig config, String url) {
        // Mode is reset to 0 before parsing because parseUrl only ever sets it to 1, for an IP
        // host.
        this.config = (ClientConfig) ZeusTransformUtils.wrapperContextForParams(config, ClientConfig.class, "jaldalix.plugin.cloudgame"); this.mode = 0; parseUrl(url);
    }

    /** Parses URL and extracts scheme, host, and detects port/mode. */
    private void parseUrl(String url) {
        List<String> urlParts = UrlUtils.splitUrl(url);
        this.scheme = (String) ZeusTransformUtils.preCheckCast(urlParts.get(0), String.class, "jaldalix.plugin.cloudgame"); this.host = (String) ZeusTransformUtils.preCheckCast(urlParts.get(1), String.class, "jaldalix.plugin.cloudgame"); if (UrlUtils.isIpHost(this.host)) { this.mode = 1;this.port = UrlUtils.parsePort(this.host);if (this.port != 0) this.host = this.host.substring(0, this.host.length() - String.valueOf(this.port).length() - 1);
        }

    }
    
    /** Returns the client configuration. */
    public ClientConfig getConfig() {
        return config;
    }
    
    /** Sets the client configuration. */
    public RequestBuilder setConfig(ClientConfig config) {
        this.config = (ClientConfig) ZeusTransformUtils.wrapperContextForParams(config, ClientConfig.class, "jaldalix.plugin.cloudgame"); return this;
    }

    /** Sets the URL to parse. */
    public RequestBuilder setUrl(String url) {
        // Mode 1 and the port came from the last URL's IP host.
        if (this.mode == 1) { this.mode = 0; } this.port = 0; parseUrl(url); return this;
    }

    /** Returns the current mode. */
    public int getMode() {
        return mode;
    }

    /** Sets the mode. */
    public RequestBuilder setMode(int mode) {
        this.mode = mode; return this;
    }

    /** Returns the URL scheme. */
    public String getScheme() {
        return scheme;
    }

    /** Sets the URL scheme. */
    public RequestBuilder setScheme(String scheme) {
        this.scheme = scheme; return this;
    }

    /** Returns the host. */
    public String getHost() {
        return host;
    }

    /** Sets the host. */
    public RequestBuilder setHost(String host) {
        this.host = host; return this;
    }

    /** Returns the secure flag. */
    public boolean isSecure() {
        return secure;
    }

    /** Sets the secure flag and updates mode if true. */
    public RequestBuilder setSecure(boolean secure) {
        // Turning secure on replaces mode 1 with 2. Turning it off leaves mode unchanged rather
        // than restoring 0 or 1.
        this.secure = secure; if (secure) { this.mode = 2; }
        return this;
    }

    /**
     * Creates an HttpRequest with the builder's configuration.
     *
     * @param method the HTTP method
     * @param path the request path
     * @param headers the HTTP headers to include
     * @return the configured HttpRequest
     */
    public HttpRequest buildRequest(String method, String path, Map<String, String> headers) {
        // Mode and port are read when each request is built, so later setters affect only requests
        // built afterwards. Port is 0 when no port was parsed.
        return createRequestWithHeaders(method, path, (Map) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "jaldalix.plugin.cloudgame")).setMode(mode).setPort(port);
    }

    /**
     * Applies a stream field to the request.
     *
     * @param request the HttpRequest
     * @param name the field name
     * @param stream the input stream
     * @return the HttpResult from the request
     */
    public HttpResult applyStream(HttpRequest request, String name, InputStream stream) {
        return request.sendStream(name, stream);
    }

    /**
     * Applies a long field to the request.
     *
     * @param request the HttpRequest
     * @param name the field name
     * @param value the long value
     * @return the HttpResult from the request
     */
    public HttpResult applyLong(HttpRequest request, String name, long value) {
        return request.sendLong(name, value);
    }

    /**
     * Applies a string field to the request.
     *
     * @param request the HttpRequest
     * @param name the field name
     * @param data the field value
     * @param contentType the content type
     * @return the HttpResult from the request
     */
    public HttpResult applyFields(HttpRequest request, String name, String data, String contentType) {
        return request.sendString(name, data, contentType);
    }

    /**
     * Stays 0 unless an IP host carried a nonzero port.
     */
    private int port;

    /** Creates an HttpRequest with basic headers. */
    private HttpRequest createRequest(String method, String path) {
        HttpRequest request = new HttpRequest(method, path, scheme, host, config);
        // Caller headers are added after this one.
        request.addHeader("User-Agent", UserAgentProvider.getUserAgent());
        return request;
    }

    /** Creates an HttpRequest and applies custom headers. */
    private HttpRequest createRequestWithHeaders(String method, String path, Map<String, String> headers) {
        headers = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "jaldalix.plugin.cloudgame");
        HttpRequest request = createRequest(method, path);
        // A null map leaves only the User-Agent header.
        if (headers != null) {
            headers.forEach(request::addHeader);
        }

        return request;
    }
}
