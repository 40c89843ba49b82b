// Stand-in for the HTTP library behind RequestBuilder (renamed copy): a response's status and body, or the failure.
package jaldalix.optional.cloudgame;

public class HttpResult {
    public final int code;
    public final String body;
    public final Exception error;

    HttpResult(int code, String body, Exception error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }
}
