// Stand-in for the HTTP library behind RequestBuilder (renamed copy): one request whose body is a single form field, sent over okhttp.
package jaldalix.optional.cloudgame;

import java.io.InputStream;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

public class HttpRequest {
    private final String method;
    private final String path;
    private final String scheme;
    private final String host;
    private final Headers.Builder headers = new Headers.Builder();
    private int mode;
    private int port;

    public HttpRequest(String method, String path, String scheme, String host, ClientConfig config) {
        this.method = method;
        this.path = path;
        this.scheme = scheme;
        this.host = host;
    }

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    /** Mode 2 is a secure connection. */
    public HttpRequest setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public HttpRequest setPort(int port) {
        this.port = port;
        return this;
    }

    public HttpResult sendStream(String name, InputStream stream) {
        try {
            byte[] data = Okio.buffer(Okio.source(stream)).readByteArray();
            return send(MultipartBody.Part.createFormData(name, name,
                    RequestBody.create(MediaType.parse("application/octet-stream"), data)));
        } catch (Exception e) {
            return new HttpResult(-1, null, e);
        }
    }

    public HttpResult sendLong(String name, long value) {
        return send(MultipartBody.Part.createFormData(name, String.valueOf(value)));
    }

    public HttpResult sendString(String name, String data, String contentType) {
        return send(MultipartBody.Part.createFormData(name, null, RequestBody.create(MediaType.parse(contentType), data)));
    }

    private HttpResult send(MultipartBody.Part field) {
        String url = (mode == 2 ? "https" : scheme) + "://" + host + (port != 0 ? ":" + port : "") + path;
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addPart(field).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).headers(headers.build()).method(method, body).build()).execute()) {
            return new HttpResult(response.code(), response.body() == null ? null : response.body().string(), null);
        } catch (Exception e) {
            return new HttpResult(-1, null, e);
        }
    }
}
